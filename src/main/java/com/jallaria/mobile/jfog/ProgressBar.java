package com.jallaria.mobile.jfog;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar implements Runnable {

	private float progress = 0;
	// 1 = normal, 2 = thick
	private int barHeight = 2;

	public ProgressBar() {
		new Thread(this).start();
	}
	
	public final void complete() {
		this.progress = 1f;
	}
	
	public final void drawBar(Graphics g, int width, int x, int y) {
		if (this.barHeight == 1) {
			g.setColor(0x00000000);
			g.drawLine(x, y, x + width, y);
			g.setColor(0x00FFFFFF);
			g.drawLine(x, y, x + (int) (this.progress * width), y);
		} else {
			g.setColor(0x00000000);
			g.fillRect(x, y, width, this.barHeight);
			g.setColor(0x00FFFFFF);
			g.fillRect(x, y, (int) (this.progress * width), this.barHeight);
		}
	}

	public final void run() {
		// Each step covers a 30th of the distance left, so progress only approaches 1. For example,
		// after the first step it is 1/30, about 0.033. The loop ends when complete sets it to 1,
		// or when a step no longer changes it, as in float it stops just short of 1.
		while (this.progress < 1f) {
			try {
				float next = (1f + this.progress * 29f) / 30f;
				if (next == this.progress) {
					break;
				}
				this.progress = next;
				Thread.sleep(20L);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
