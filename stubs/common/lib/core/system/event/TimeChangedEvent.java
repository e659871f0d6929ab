/*
 * Stand-in for the time-changed event of the app maker's in-house core library, which no registry
 * serves. SystemEventMonitor posts it on EventBus when the clock, the date or the time zone changes.
 * The app imported it under four packages; this one class serves them all.
 */
package common.lib.core.system.event;

public class TimeChangedEvent {
}
