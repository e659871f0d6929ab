/*
 * One shared mutable record, holding a negated scroll offset plus a mode, that fragments overwrite
 * and post on EventBus.
 */
package slim.women.exercise.workout;

public class ScrollState {

    public static final int SCROLL_MODE_SLOWER = 2;
    public static final int SCROLL_MODE_NO_EVENT = 3;

    public static final ScrollState instance = new ScrollState();

    public int scrollY = 0;
    public int scrollMode = SCROLL_MODE_NO_EVENT;

}
