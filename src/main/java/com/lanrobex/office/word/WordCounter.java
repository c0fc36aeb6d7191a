/*
 * Counts characters, word starts and words from text fed in one character at a time, carrying
 * atWordBoundary and previousChar between calls. A counted character right after a boundary adds a
 * word start, and separators and dashes set the boundary. Each endWord() call adds one word if any
 * character has been counted since resetWordLength(). For "ab cd" fed through countChar, charCount
 * is 4, specialCount is 1, the total is 5 and wordStartCount is 2.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.model.CharType;

public class WordCounter {
	private boolean atWordBoundary;
	private long charCount;
	public long getCharCount() {
		return charCount;
	}

	private char previousChar;
	private long wordCount;
	private long wordStartCount;
	private long anchorCount;
	private long specialCount;
	private long currentWordLength;



	public WordCounter() {
		reset();
	}

	public void endWord() {
		if (previousChar == '\uE000')
		{
			++currentWordLength;
			++charCount;
			if (atWordBoundary)
				++wordStartCount;
		}
		if (currentWordLength > 0)
			++wordCount;
		atWordBoundary = true;
		previousChar = (char)0;
	}

	public void markBoundary() {
		atWordBoundary = true;
	}

	public void countChar(char c) {

		if (previousChar == '\uE000')
			atWordBoundary = true;

		switch (c) {
		case '\u2013':
		case '\u2014':
			++charCount;
			atWordBoundary = true;
			break;
		case '\uE000':
			break;
		case '\uE001':
			atWordBoundary = true;
			break;
		case '\uE002':
			atWordBoundary = true;
			++specialCount;
			break;
		case '\uE00B':
			break;
		// The first hyphen was already counted as an ordinary character, so "--" adds two to
		// charCount and ends the word.
		case '-':
			// a double hyphen counts like a dash
			if (previousChar == '-') {
				++charCount;
				atWordBoundary = true;
				break;
			}
			// a single hyphen is counted as an ordinary character
		default:
			if (CharType.isIgnorable(c)) {
				break;
			}
			else if (isFullWidth(c) || isCjk(c)) {
				// Each such character is its own word start and leaves the boundary set, so three
				// in a row give three word starts.
				++charCount;
				atWordBoundary = true;
				++wordStartCount;
				++currentWordLength;
				break;
			}
			else {
				boolean separator = isSeparator(c);
				if (!separator) {
					++currentWordLength;
					++charCount;
				}
				else
					++specialCount;
				if (atWordBoundary && !separator)
					++wordStartCount;
				atWordBoundary = separator;
			}
		}
		previousChar = c;
	}

	/**
	 * A sequence of type 2 adds no special count, while every other type adds one; either way, the
	 * next character starts a new word.
	 */
	public void countSequence(CharSequence text, int type) {
		countCharSequence(text);
		if(2 != type)
			++specialCount;
		atWordBoundary = true;
	}

	public void countChars(char[] charBuffer, int start, int end) {
		for (int i = start; i < end; ++i) {
			countChar(charBuffer[i]);
		}
	}

	public void countCharSequence(CharSequence text) {
		for (int i = 0; i < text.length(); ++i) {
			countChar(text.charAt(i));
		}

	}

	private boolean finished;

	public void finish() {
		synchronized (this) {
			finished = true;
		}
	}


	public long getWordCount() {
		return wordCount;
	}
	public long getAnchorCount() {
		return anchorCount;
	}

	public long getTotalCharCount() {
		return specialCount + charCount;
	}

	public long getWordStartCount() {
		return wordStartCount;
	}

	public boolean isFinished() {
		synchronized (this) {
			return finished;
		}
	}

	public void reset() {
		wordStartCount = 0;
		charCount = 0;
		specialCount = 0;
		previousChar = (char)0;
		atWordBoundary = true;
		finished = false;
		wordCount = 0;
		anchorCount = 0;
		currentWordLength = 0;
	}

	public void setAnchorCount(long count) {
		this.anchorCount = count;
	}

	public void resetWordLength() {
		currentWordLength = 0;
	}

	public void incrementAnchorCount() {
		++anchorCount;
	}


	private boolean isFullWidth(char c) {
		return c > 0xFF00 && c < 0xFFEF;
	}

	private boolean isCjk(char c) {
		return c >= 0x4E00 && c <= 0x9FCF;
	}

	protected boolean isSeparator(char c) {
		return c == ' '
				|| (c >= 0x09 && c <= 0x0D)
				|| c == 0x85
				|| c == 0xA0;
	}
}
