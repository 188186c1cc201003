/*
 * Holds a permission name string as a compile-time constant for other code to reference.
 */
package home.workouts;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="home.workouts.permission.C2D_MESSAGE";
    }
}
