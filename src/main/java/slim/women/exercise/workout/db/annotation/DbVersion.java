/*
 * Marks a WorkoutDatabase schema step; RUNTIME retention lets the helper find it by reflection,
 * and version sets its run order.
 */
package slim.women.exercise.workout.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DbVersion {
    int version();
}
