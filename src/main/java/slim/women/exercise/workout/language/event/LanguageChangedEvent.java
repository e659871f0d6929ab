/*
 * Signals to EventBus subscribers that the language changed; the Language passed in is not kept,
 * so the event carries no data.
 */
package slim.women.exercise.workout.language.event;

import slim.women.exercise.workout.language.Language;

public class LanguageChangedEvent {
  public LanguageChangedEvent(Language current) {
  }
}
