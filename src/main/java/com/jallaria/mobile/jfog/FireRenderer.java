package com.jallaria.mobile.jfog;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fog layer over the background. Heat clears the fog in a disc; each cleared pixel is a
 * DecayCounter, and the fog comes back there as the counter ages, fully once it expires.
 */
public final class FireRenderer {

	/**
	 * Frames until a cleared pixel is fogged up again at the latest.
	 */
	private static final int MAX_AGE = 100;
	private int width, height;
	/**
	 * The whole fog, and the fog as it is drawn, as ARGB pixels row by row.
	 */
	private int[] fullFog, fog;
	/**
	 * The live counter of each cleared pixel, by index.
	 */
	private DecayCounter[] spots;
	private Vector counters = new Vector();

	public final synchronized void setImage(Image blob, int width, int height, boolean repeat) {
		int blobWidth = blob.getWidth();
		int blobHeight = blob.getHeight();
		int[] pixels = new int[blobWidth * blobHeight];
		blob.getRGB(pixels, 0, blobWidth, 0, 0, blobWidth, blobHeight);
		int[] layer = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (repeat || (x < blobWidth && y < blobHeight)) {
					// With repeat the blob is tiled by wrapping both coordinates. Without it,
					// pixels outside the blob stay 0, which is fully transparent.
					layer[y * width + x] = pixels[(y % blobHeight) * blobWidth + x % blobWidth];
				}
			}
		}
		this.width = width;
		this.height = height;
		this.fullFog = layer;
		this.fog = new int[layer.length];
		// fog starts as a copy of the layer. fullFog stays unchanged as the state each spot
		// returns to.
		System.arraycopy(layer, 0, this.fog, 0, layer.length);
		this.spots = new DecayCounter[layer.length];
		// Spots and counters are reset together, because their indexes refer to the old layer.
		this.counters.removeAllElements();
	}

	public final synchronized void addHeat(int x, int y, int strength) {
		if (this.fog == null) {
			return;
		}
		for (int dy = -strength; dy <= strength; dy++) {
			for (int dx = -strength; dx <= strength; dx++) {
				int px = x + dx;
				int py = y + dy;
				// Only points inside the disc of radius strength and inside the layer are heated.
				// Strength 0 heats the single point.
				if (dx * dx + dy * dy > strength * strength || px < 0 || py < 0 || px >= this.width
						|| py >= this.height) {
					continue;
				}
				int index = py * this.width + px;
				if (this.spots[index] == null) {
					this.spots[index] = new DecayCounter(index, 0, MAX_AGE);
					this.counters.addElement(this.spots[index]);
				} else {
					// Reheating a live spot restarts its counter instead of adding another, so
					// each index is in counters at most once.
					this.spots[index].age = 0;
				}
				// Clearing keeps the colour and sets the alpha to 0.
				this.fog[index] = this.fullFog[index] & 0x00FFFFFF;
			}
		}
	}

	/**
	 * Heats discs along the segment, close enough together to join.
	 */
	public final synchronized void addHeatLine(int x1, int y1, int x2, int y2, int strength) {
		// Discs are spaced at most half the strength apart. For example, a 40-pixel segment at
		// strength 8 gives 40 / 4 + 1 = 11 steps, which is 12 discs. The max keeps the divisor at
		// 1 or more, and steps is always at least 1.
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / Math.max(1, strength / 2) + 1;
		for (int i = 0; i <= steps; i++) {
			this.addHeat(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, strength);
		}
	}

	public final synchronized void paint(Graphics g, int x, int y) {
		if (this.fog == null) {
			return;
		}
		// The walk goes backwards, so the swap-removal below moves only an already ticked counter
		// into slot i.
		for (int i = this.counters.size() - 1; i >= 0; i--) {
			DecayCounter counter = (DecayCounter) this.counters.elementAt(i);
			// Each paint ticks every live spot once.
			counter.tick();
			int full = this.fullFog[counter.index];
			if (counter.isExpired()) {
				this.fog[counter.index] = full;
				this.spots[counter.index] = null;
				this.counters.setElementAt(this.counters.lastElement(), i);
				this.counters.removeElementAt(this.counters.size() - 1);
			} else {
				// Alpha rises in proportion to age. For example, full alpha 255 at age 50 of 100
				// gives 127.
				int alpha = (full >>> 24) * counter.age / MAX_AGE;
				this.fog[counter.index] = (alpha << 24) | (full & 0x00FFFFFF);
			}
		}
		g.drawImage(Image.createRGBImage(this.fog, this.width, this.height, true), x, y, Graphics.TOP | Graphics.LEFT);
	}
}
