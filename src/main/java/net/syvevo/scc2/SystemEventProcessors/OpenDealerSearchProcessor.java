/*
 * Opens the dealer-search screen from a system event, forwarding the event's integer argument.
 */
package net.syvevo.scc2.SystemEventProcessors;

import android.content.Intent;

import net.syvevo.SystemEvent.SystemEvent;
import net.syvevo.SystemEvent.SystemEventProcessor;
import net.syvevo.vwscc2.DealerSearchMenuActivity;

public class OpenDealerSearchProcessor implements SystemEventProcessor {

	@Override
	public void processEvent(SystemEvent e) throws Exception {
		Intent intentDealer = new Intent(e.getActivity(), DealerSearchMenuActivity.class);
		// Stored as an int under "DEALER"; the receiving side must read that same key.
		intentDealer.putExtra("DEALER", e.getArgInt());
		e.getActivity().startActivity(intentDealer);
	}
}
