/*
 * A GridView that is measured tall enough to show every row instead of scrolling. It filters touch
 * events so that moves never reach the grid. A tap only goes through when the finger is lifted
 * over the same item it went down on, using the ACTION_DOWN position kept in mPosition.
 */
package com.lorretec.gt.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyUnMoveListView extends GridView
{
    /**
     * Adapter position under the finger at ACTION_DOWN. pointToPosition returns INVALID_POSITION
     * (-1) when the point is not over any item.
     */
    private int mPosition;

    public MyUnMoveListView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public MyUnMoveListView( Context context )
    {
        super( context );
    }

    public MyUnMoveListView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        // Let the grid take its full content height
        int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST );
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits a MeasureSpec keeps beside its two mode
        // bits. With AT_MOST, GridView reports the summed height of all rows rather than the
        // parent's limit.
        super.onMeasure( widthMeasureSpec, expandSpec );
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent event )
    {
        boolean result = true;
        // getActionMasked already strips the pointer-index bits, so the extra & ACTION_MASK leaves
        // the value unchanged.
        switch ( event.getActionMasked() & MotionEvent.ACTION_MASK )
        {
            case MotionEvent.ACTION_DOWN:
                mPosition = this.pointToPosition( (int) event.getX(), (int) event.getY() );
                result = super.dispatchTouchEvent( event );
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are dropped without calling super, so the grid neither scrolls nor sees
                // the drag. result stays true, so the later events of the gesture still arrive
                // here.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If the finger is lifted over another item or over no item, the press highlight
                // is cleared and the event is consumed without dispatch, so no item click fires.
                // For example, down on position 2 and up on position 5 returns true here.
                if ( this.pointToPosition( (int) event.getX(), (int) event.getY() ) != mPosition )
                {
                    this.setPressed( false );
                    invalidate();
                    return result;
                }
                result = super.dispatchTouchEvent( event );
                break;

            default:
                result = super.dispatchTouchEvent( event );
                break;
        }
        return result;
    }

}
