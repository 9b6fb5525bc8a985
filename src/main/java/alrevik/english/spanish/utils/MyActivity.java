package alrevik.english.spanish.utils;

/**
 * The name most screens extend for MyFragmentActivity's body (an AppCompatActivity).
 */
public class MyActivity extends MyFragmentActivity {
}
