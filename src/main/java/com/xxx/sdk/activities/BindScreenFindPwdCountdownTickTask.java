package com.xxx.sdk.activities;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.utils.GlobalTimer;

class BindScreenFindPwdCountdownTickTask implements Runnable{
	final GlobalTimer.TDelayTask task;
	final BindScreenFindPwdCountdownTimer outer;

	BindScreenFindPwdCountdownTickTask(BindScreenFindPwdCountdownTimer receiver, GlobalTimer.TDelayTask task) {
		super();
		this.task = task;
		this.outer = receiver;
	}

	@Override
	public void run() {
		this.outer.this$2.this$1.val$a.setText(String.format(ResourceUtils.getString(outer.this$2.this$1.this$0, "R.string.x_left_secs"), task.leftSecs));
	}
	
}
