/*
 * process decodes each MotionEvent into the acting pointer's index, id and position, and records
 * that position in points. It then forwards to NativeHandler.HandleTouchEvent with state 0 for a
 * down, 1 for an up and 2 for a move. A move is sent per pointer only when isValidMove finds it
 * more than PIXELTHRESHOLD away from the last position sent, and that new position is then stored.
 * Ids sent are raw pointer ids plus 722, so pointers 0 and 1 arrive as 722 and 723.
 */
package net.syvevo.ae3;

import android.view.MotionEvent;

/**
 * Forwards touch events to the native engine and keeps each pointer's last position so small moves
 * can be filtered out.
 */
public class TouchHandler {
	
	/**
	 * Indexed by raw pointer id. An id of 20 or more throws, and the event is then reported as not
	 * consumed.
	 */
	private Point[] points = new Point[20];

	private static int PIXELTHRESHOLD = 2;
	/**
	 * Added to every id sent to native code. Subtracting it gives back the array index.
	 */
	private static int POINTER_ID_ADD = 722;

	protected boolean process(MotionEvent ev) {

		boolean consumed = false;
		
		try {
			
			int action = ev.getAction();
			int actionType = action & MotionEvent.ACTION_MASK;
			// For POINTER_DOWN and POINTER_UP, the pointer index sits in the action's high bits,
			// so a second finger's down gives index 1 here. For DOWN, UP and MOVE the index is 0.
			int actionPointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int actionPointerId = ev.getPointerId(actionPointerIndex) + POINTER_ID_ADD;

			int x = (int) ev.getX(actionPointerIndex);
			int y = (int) ev.getY(actionPointerIndex);
			
			int pointerIndex = actionPointerId - POINTER_ID_ADD;
			
			// A pointer's Point is made at its first event, normally its down, so a later move has
			// a stored position to compare against.
			if(points[pointerIndex] == null) {
				points[pointerIndex] = new Point();
			}
			
			// A move is measured from the last position sent, so this holds only the other actions'.
			if (actionType != MotionEvent.ACTION_MOVE) {
				points[pointerIndex].x = x;
				points[pointerIndex].y = y;
			}
	
			switch (actionType) {
			case MotionEvent.ACTION_DOWN:
				consumed = true;

				NativeHandler.HandleTouchEvent(actionPointerId, 0, x, y);

				break;
			case MotionEvent.ACTION_POINTER_DOWN :
				consumed = true;

				NativeHandler.HandleTouchEvent(actionPointerId, 0, x, y);

				break;
			case MotionEvent.ACTION_UP:
				consumed = true;
				
				// -1 marks the pointer as lifted.
				points[pointerIndex].x = -1;
				points[pointerIndex].y = -1;

				NativeHandler.HandleTouchEvent(actionPointerId, 1, x, y);

				break;
			case MotionEvent.ACTION_POINTER_UP :
				consumed = true;

				points[pointerIndex].x = -1;
				points[pointerIndex].y = -1;

				NativeHandler.HandleTouchEvent(actionPointerId, 1, x, y);	

				break;
			case MotionEvent.ACTION_MOVE :
			{
				consumed = true;
			
				// A MOVE carries every pointer still down, so each one is checked on its own. For
				// example, pointer 0 going from 103,100 to 104,101 is dropped, while pointer 1
				// going from 200,50 to 200,60 is sent.
				for(int i = 0; i < ev.getPointerCount(); i++){
					
					int movedPointerId = ev.getPointerId(i) + POINTER_ID_ADD;
					int movedPointerIndex = movedPointerId - POINTER_ID_ADD;

					x = (int) ev.getX(i);
					y = (int) ev.getY(i);
					
					// A move is reported only if it goes more than 2 px on either axis.
					if(isValidMove(movedPointerIndex, x, y)){
						NativeHandler.HandleTouchEvent(movedPointerId, 2, x, y);
						points[movedPointerIndex].x = x;
						points[movedPointerIndex].y = y;
					}
				}
			}	
			break;
			// Other actions, such as cancel, are consumed without being forwarded.
			default :
				consumed = true;
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception returns the event as not consumed.
			consumed = false;
		}
		return consumed;
	}

	/**
	 * Uses strictly greater-than on each axis. From 100,100, a move to 102,98 is dropped, but a
	 * move to 103,100 passes on x.
	 */
	private boolean isValidMove(int id, int x, int y) {
		
		if(Math.abs(points[id].x - x) > PIXELTHRESHOLD || Math.abs(points[id].y - y) > PIXELTHRESHOLD) {
			return true;
		}
		
		return false;
	}
	
	private class Point {
		public int x = 0;
		public int y = 0;
	}
}
