package alrevik.english.spanish.utils;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import alrevik.english.spanish.model.LoadCallBackListenerOut;
import alrevik.english.spanish.model.Oauth2AccessTokenInterator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base activity that requests a token on every start and hides the soft keyboard when a touch ends
 * outside the focused EditText. An AppCompatActivity is a FragmentActivity, so MyActivity is this
 * same body under the name most screens use.
 */
public class MyFragmentActivity extends AppCompatActivity implements LoadCallBackListenerOut<String> {

    Oauth2AccessTokenInterator oauth2AccessTokenInterator;

    @Override
    protected void onStart() {
        try {
            super.onStart();

            // A new interactor is created on each onStart, so the token request repeats every time
            // the activity becomes visible.
            oauth2AccessTokenInterator = new Oauth2AccessTokenInterator(this);
            oauth2AccessTokenInterator.GetToken(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            View v = getCurrentFocus();
            // Focus is read before dispatch and again after, so the check applies only when an
            // EditText held focus before the touch and the bounds use whatever holds focus after
            // it.
            boolean ret = super.dispatchTouchEvent(event);
            if (v instanceof EditText){
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the parent's coordinates; for example rawX
                // 300, view left 20 and screen x 40 gives 280.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // Hide the keyboard when the touch is released outside the focused EditText
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom()) ) {
                    InputMethodManager imm = (InputMethodManager)this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus()
                            .getWindowToken(), 0);
                }
            } return ret;
        }catch (Exception e){
            e.printStackTrace();
            // After a failure the event is reported as consumed, so it is not passed further.
            return true;
        }
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onErrorNoNetwork(String err) {

    }

    /**
     * The record date form that RecordAdapter parses, e.g. "30:14 2024/01/05" (minutes first), in
     * the device's zone.
     */
    public String getCurentTime(){
        DateFormat df = new SimpleDateFormat("mm:HH yyyy/MM/dd");
        return df.format(new Date());
    }
}
