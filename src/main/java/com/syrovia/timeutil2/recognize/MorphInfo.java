package com.syrovia.timeutil2.recognize;

import com.knu.lea.api.util.Tag.Morph;

/**
 * A morpheme with its character span in the original sentence, and whether it ends a word.
 */
public class MorphInfo {
	/**
	 * Plain holder with no checks: nothing keeps startIndex at or below endIndex or requires a
	 * morph; a new instance holds null, 0, 0 and false.
	 */
	private Morph morph;
	private int startIndex;
	private int endIndex;
	private boolean endMorph;

	public Morph getMorph() {
		return morph;
	}

	public void setMorph(Morph morph) {
		this.morph = morph;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public boolean isEndMorph() {
		return endMorph;
	}

	public void setEndMorph(boolean endMorph) {
		this.endMorph = endMorph;
	}
}
