/*
 * Handler for one event type; any exception it throws is caught and logged by
 * NativeSystemEventHandler.
 */
package net.syvevo.SystemEvent;

public interface SystemEventProcessor {
	
	void processEvent(SystemEvent e) throws Exception;
}
