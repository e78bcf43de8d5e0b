package com.handmark.pulltorefresh.library.swip;

/**
 * Callbacks a swipe list sends to its owner. Positions are indexes into the child Adapter. The
 * boolean on onOpened, onClosed, onStartOpen and onStartClose gives the side: true for right,
 * false for left. The three choice callbacks go with multiple choice mode. onDismiss receives
 * every position to remove at once. onChangeSwipeMode returns the swipe mode to use for the item
 * at that position.
 */
public interface SwipeListViewListener {

	/**
	 * Called when open animation finishes 当打开动画完成时被调用
	 *
	 * @param position
	 *            Position of the item in the child Adapter.
	 * @param toRight
	 *            If open to right or left.
	 */
	void onOpened(int position, boolean toRight);

	/**
	 * Called when close animation finishes 当关闭动画完成时被调用
	 *
	 * @param position
	 *            Position of the item in the child Adapter.
	 * @param fromRight
	 *            If open to right or left.
	 */
	void onClosed(int position, boolean fromRight);

	/**
	 * Called when the list changed
	 * 当列表项被改变
	 */
	void onListChanged();

	/**
	 * Called when the user move its finger 当用户移动其手指
	 *
	 * @param position
	 *            Position of the item in the child Adapter.
	 * @param x
	 *            Current move position
	 */
	void onMove(int position, float x);

	/**
	 * Called when the user start swiping 当用户开始轻拂
	 *
	 * @param position
	 *            Position of the item in the child Adapter.
	 * @param right
	 *            If swiping to right or left side.
	 */
	void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when the user start closing 当用户开始关闭
	 *
	 * @param position
	 *            Position of the item in the child Adapter.
	 * @param right
	 *            If closing to right or left side.
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when the user click ChoiceMode, always using with
	 * .setChoiceMode(SwipeListView.CHOICE_MODE_MULTIPLE) 当用户点击模式
	 *
	 * @param position
	 *            Position of the item in the child Adapter.
	 * @param selected
	 *            If position is selected or not.
	 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * You can call swipeListView.dismiss(position) or swipeListView.dismiss(
	 * positions[] )
	 *
	 * @param reverseSortedPositions
	 *            All positions to dismiss
	 */
	void onDismiss(int[] reverseSortedPositions);

	/**
	 * Called when the user click ChoiceMode, always using with
	 * .setChoiceMode(SwipeListView.CHOICE_MODE_MULTIPLE) 当用户点击模式
	 */
	void onChoiceStarted();

	/**
	 * Called when the user click ChoiceMode, always using with
	 * .setChoiceMode(SwipeListView.CHOICE_MODE_MULTIPLE) 当用户点击模式
	 */
	void onChoiceEnded();

	/**
	 * Called when is the first list item
	 */
	void onFirstListItem();

	/**
	 * Called when is the last list item
	 */
	void onLastListItem();

	/**
	 * Called when the user click the front view 当用户点击前面的观点
	 *
	 * @param position
	 *            Position of the item in the child Adapter.
	 */
	void onClickFrontView(int position);

	/**
	 * Called when the user click the back view
	 *
	 * @param position
	 *            Position of the item in the child Adapter.
	 */
	void onClickBackView(int position);

	/**
	 * Called to change the swipe mode of the item at position
	 */
	int onChangeSwipeMode(int position);
}
