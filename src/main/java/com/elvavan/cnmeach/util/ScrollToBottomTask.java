/*
 * Scrolls a ChatListView's ScrollView to the end of its content.
 */
package com.elvavan.cnmeach.util;

class ScrollToBottomTask implements Runnable {
	final ChatListView	chatView;

	ScrollToBottomTask(ChatListView chatView) {
		this.chatView = chatView;
	}

	@Override
	public void run() {
		int offset = chatView.container.getMeasuredHeight() - chatView.scrollView.getHeight();
		// Content of 2000 px in a 1200 px view gives 900.
		offset += 100;
		if (offset > 0)
			chatView.scrollView.smoothScrollTo(0, offset);
	}
}
