// Stand-in for the RxActivityResult library (cn.nekocode.rxactivityresult); no registry serves it.
// Starts an activity for a result from a headless fragment added to the caller's activity, and
// emits the one ActivityResult it gets back, then completes. The work is done on the main thread
// whatever thread subscribes. If the activity is recreated meanwhile the result is lost (the
// observer gets nothing).
package cn.nekocode.rxactivityresult;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxActivityResult {

    public static Observable<ActivityResult> startActivityForResult(final Activity activity, final Intent intent, final int requestCode) {
        return Observable.create(new ObservableOnSubscribe<ActivityResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ActivityResult> emitter) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (emitter.isDisposed() || activity.isFinishing()) {
                            return;
                        }
                        ResultFragment fragment = new ResultFragment();
                        fragment.emitter = emitter;
                        fragment.intent = intent;
                        fragment.requestCode = requestCode;
                        activity.getFragmentManager().beginTransaction()
                                .add(fragment, ResultFragment.class.getName() + requestCode)
                                .commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    /** Starts the intent once attached and removes itself after passing the result on. */
    public static class ResultFragment extends Fragment {
        ObservableEmitter<ActivityResult> emitter;
        Intent intent;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter == null) {
                // Recreated by the system after the activity was: nobody waits for this result.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != this.requestCode || emitter == null) {
                return;
            }
            emitter.onNext(new ActivityResult(requestCode, resultCode, data));
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
