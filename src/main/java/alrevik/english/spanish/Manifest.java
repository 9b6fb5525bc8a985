/*
 * Holds the full name string of the app's C2D_MESSAGE permission as a constant.
 */
package alrevik.english.spanish;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="alrevik.english.spanish.permission.C2D_MESSAGE";
    }
}
