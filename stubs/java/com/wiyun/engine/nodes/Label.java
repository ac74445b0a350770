// Stand-in for the WiEngine engine class Label, written for this project.
package com.wiyun.engine.nodes;

/**
 * A text node. It keeps its text; without auto fit its content size is worked out from the text:
 * half the font size per ASCII character, the full size per other (CJK) character, wrapped at the
 * line width when one is given.
 */
public class Label extends Node {
	String text;
	float fontSize;
	float lineWidth;

	public static Label make(String text) {
		return make(text, 20, 0, null, 0);
	}

	/**
	 * style and fontPath choose the typeface, which is not drawn here.
	 */
	public static Label make(String text, float fontSize, int style, String fontPath, float lineWidth) {
		Label l = new Label();
		l.fontSize = fontSize;
		l.lineWidth = lineWidth;
		l.setText(text);
		return l;
	}

	protected Label() {
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		measure();
	}

	public String getText() {
		return text;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		measure();
	}

	private void measure() {
		if (autoFit) {
			return;
		}
		float w = 0;
		for (int i = 0; i < text.length(); i++) {
			w += text.charAt(i) < 128 ? fontSize / 2 : fontSize;
		}
		float h = fontSize;
		if (lineWidth > 0 && w > lineWidth) {
			h = fontSize * (float) Math.ceil(w / lineWidth);
			w = lineWidth;
		}
		setContentSize(w, h);
	}
}
