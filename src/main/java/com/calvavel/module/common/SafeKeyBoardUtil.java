/*
 * Configures a PassGuardEdit password keyboard. The native library loads once when the class
 * initialises, and initPassGuard applies the license and the keyboard public key that Sharedp
 * cached, then configures and builds the keyboard.
 */
package com.calvavel.module.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

public class SafeKeyBoardUtil {


    static {
        System.loadLibrary("PassGuard");
    }
    public static void initPassGuard(Context context, PassGuardEdit edit){
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");

        String public_key = Sharedp.getKBPublicKey(context);
        // When no key has been saved, the edit stays unconfigured and only a short toast is shown.
        if (TextUtils.isEmpty(public_key)) {
            Toast.makeText(edit.getContext(), "密码键盘异常,请重启客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        edit.setCipherKey(public_key);//设置密码键盘公钥
        edit.setMaxLength(20);//设置密码的最大长度
        edit.setClip(false);//设置明文粘贴
        edit.setButtonPress(true);//设置键盘按键泡压缓效果
        edit.setButtonPressAnim(false);//设置打开关闭动画效果
        edit.EditTextAlwaysShow(false);//设置密码框是否一直显示
        edit.setReorder(PassGuardEdit.KEY_NONE_CHAOS);//键盘不乱序
        edit.setLongClickable(false);//设置长按粘贴
        // Only 8 to 20 letters or digits match, which agrees with the maximum length of 20 set
        // above.
        edit.setMatchRegex("[a-zA-Z0-9]{8,20}");//设置密码的正则,超出范围回调普通键盘异常
        edit.setWatchOutside(true);//设置密码键盘状态回调,如果设置为true,可以在onKeyBoardPop方法中处理状态
        edit.initPassGuardKeyBoard();//构造键盘
    }
}
