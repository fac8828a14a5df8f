#!/bin/bash
# Unpacks each AAR (target/aar-files) to target/aar/NAME, its classes.jar and libs/*.jar into
# target/classes (the class path of javac and the tests; those of test-only AARs into target/test-classes), then compiles the app's resources with
# those of the AARs: final R classes for
# com.ecton.app and each AAR package, the resource APK, and the test_config.properties
# that Robolectric's binary resource mode reads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/generated-sources/r $T/aar $T/test-aar
unpack() { # AAR, folder, class output
  [ -d "$2" ] && return 0
  unzip -q -o "$1" -d "$2"; mkdir -p "$3"
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/*' -d "$3" || [ $? = 11 ]; fi
  done
}
for f in $T/aar-files/*.aar; do unpack "$f" $T/aar/$(basename "$f" .aar) $T/classes; done
for f in $T/aar-test-files/*.aar; do
  [ -f $T/aar-files/$(basename "$f") ] || unpack "$f" $T/test-aar/$(basename "$f" .aar) $T/test-classes
done
args=() pkgs=
for d in $T/aar/*/; do
  case "$d" in */appcompat-v7-*) continue;; esac
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="${pkgs:+$pkgs:}$p"
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
mkdir -p $T/generated-test-resources/com/android/tools
{ echo "android_resource_apk=$PWD/$T/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_merged_assets=$PWD/src/main/assets"
  echo "android_custom_package=com.ecton.app"; } > $T/generated-test-resources/com/android/tools/test_config.properties
