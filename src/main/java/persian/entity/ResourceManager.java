/*
 * Keeps the display settings in one shared instance, which screens read and settings screens
 * change while the app runs, and turns logical-order Persian or Arabic text into presentation
 * forms. reshape looks at each letter and its nearest neighbours that are not marks, then picks
 * the isolated, final, initial or medial form from ARABIC_FORMS and ARABIC_JOINING. With
 * reshapeMethod 1 it then reverses each line for layouts that run left to right only. Colours are
 * held as 0xRRGGBB without alpha; getR, getG and getB split them for Color.rgb.
 */
package persian.entity;

/**
 * Holds the display settings that every screen reads (font size, the three colours and the
 * reshaping method) and shapes Persian text for display.
 */
public class ResourceManager {
	private static ResourceManager instance;

	private int fontSize = 18;
	private int fontColor = 0x000000;
	private int headerColor = 0xB40F0F;
	private int listColor = 0x000000;
	/**
	 * Only 1 turns on visual ordering in reshape; any other value leaves text in logical order.
	 */
	private int reshapeMethod = 0;

	/**
	 * Presentation forms of the Arabic letters U+0621 to U+064A, in order (0 for the code points
	 * that are not letters). A letter's forms follow its isolated form: final, then for letters
	 * that join on both sides initial and medial.
	 */
	private static final String ARABIC_FORMS = "\uFE80\uFE81\uFE83\uFE85\uFE87\uFE89\uFE8D\uFE8F"
			+ "\uFE93\uFE95\uFE99\uFE9D\uFEA1\uFEA5\uFEA9\uFEAB\uFEAD\uFEAF\uFEB1\uFEB5\uFEB9\uFEBD"
			+ "\uFEC1\uFEC5\uFEC9\uFECD\0\0\0\0\0\0\uFED1\uFED5\uFED9\uFEDD\uFEE1\uFEE5\uFEE9\uFEED"
			+ "\uFEEF\uFEF1";
	/**
	 * How the code points above join: U not at all, R only to the letter before, D on both sides
	 * (the tatweel among them).
	 */
	private static final String ARABIC_JOINING = "URRRRDRDRDDDDDRRRRDDDDDDDDUUUUUDDDDDDDDRRD";

	private ResourceManager() {
	}

	public static synchronized ResourceManager getInstance() {
		if (instance == null)
			instance = new ResourceManager();
		return instance;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getHeaderColor() {
		return headerColor;
	}

	public void setHeaderColor(int headerColor) {
		this.headerColor = headerColor;
	}

	public int getListColor() {
		return listColor;
	}

	public void setListColor(int listColor) {
		this.listColor = listColor;
	}

	public int getReshapeMethod() {
		return reshapeMethod;
	}

	public void setReshapeMethod(int reshapeMethod) {
		this.reshapeMethod = reshapeMethod;
	}

	/** The red part (0-255) of a 0xRRGGBB colour. */
	public int getR(int color) {
		// For the default header colour 0xB40F0F this gives 0xB4, that is 180.
		return (color >> 16) & 0xFF;
	}

	public int getG(int color) {
		return (color >> 8) & 0xFF;
	}

	public int getB(int color) {
		return color & 0xFF;
	}

	/**
	 * Gives each Persian or Arabic letter the form that its neighbours call for. With method 1
	 * each line is also put into visual order, for screens that lay text out left to right only.
	 */
	public String reshape(String text) {
		StringBuilder shaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			char isolated = isolatedForm(c);
			if (isolated == 0) {
				shaped.append(c);
				continue;
			}
			char type = joining(c);
			// A letter joins the one before only if it is not U and that neighbour is D, and it
			// joins the one after only if it is D itself and the next letter is not U. In beh beh
			// beh the middle letter gets both joins, so form 3 and U+FE8F + 3 = U+FE92; dal after
			// beh is R and gets only form 1, U+FEA9 + 1 = U+FEAA.
			boolean joinsBefore = type != 'U' && joining(neighbour(text, i, -1)) == 'D';
			boolean joinsAfter = type == 'D' && joining(neighbour(text, i, 1)) != 'U';
			int form;
			// 3 is medial, 2 initial, 1 final and 0 isolated; a letter of type R never reaches 2
			// or 3.
			if (joinsBefore && joinsAfter)
				form = 3;
			else if (joinsAfter)
				form = 2;
			else if (joinsBefore)
				form = 1;
			else
				form = 0;
			shaped.append((char) (isolated + form));
		}
		if (reshapeMethod != 1)
			return shaped.toString();

		// The -1 limit keeps trailing empty lines, so a text ending in a newline still ends in one
		// after rejoining.
		String[] lines = shaped.toString().split("\n", -1);
		for (int i = 0; i < lines.length; i++)
			lines[i] = visualOrder(lines[i]);
		return String.join("\n", lines);
	}

	/** The character next to index i in direction step, passing over vowel marks. */
	private static char neighbour(String text, int i, int step) {
		for (int j = i + step; j >= 0 && j < text.length(); j += step) {
			char c = text.charAt(j);
			if (!isMark(c))
				return c;
		}
		// Past either end of the text the neighbour is a space, which joining maps to U, so the
		// first and last letters never join outward.
		return ' ';
	}

	private static boolean isMark(char c) {
		return (c >= '\u064B' && c <= '\u065F') || c == '\u0670';
	}

	private static char isolatedForm(char c) {
		if (c >= '\u0621' && c <= '\u064A')
			return ARABIC_FORMS.charAt(c - '\u0621');
		switch (c) {
		case '\u067E': // pe
			return '\uFB56';
		case '\u0686': // che
			return '\uFB7A';
		case '\u0698': // zhe
			return '\uFB8A';
		case '\u06A9': // keheh
			return '\uFB8E';
		case '\u06AF': // gaf
			return '\uFB92';
		case '\u06CC': // Persian yeh
			return '\uFBFC';
		default:
			return 0;
		}
	}

	/** U for a character that joins nothing (the zero-width non-joiner among them). */
	private static char joining(char c) {
		if (c >= '\u0621' && c <= '\u064A')
			return ARABIC_JOINING.charAt(c - '\u0621');
		if (c == '\u0698')
			return 'R';
		// Of the Persian letters only zhe joins just the letter before; the others join on both
		// sides.
		return isolatedForm(c) == 0 ? 'U' : 'D';
	}

	/** Reverses a line, keeping each run of digits or Latin letters in its own order. */
	private static String visualOrder(String line) {
		StringBuilder out = new StringBuilder(line.length());
		int end = line.length();
		while (end > 0) {
			int start = end - 1;
			// A left-to-right character starts a run that is extended backwards over its
			// neighbours and copied as one piece; anything else, spaces included, is copied alone.
			// For two letters, a space, 12, a space and ab, reading from the end gives ab, a
			// space, 12, a space, then the two letters swapped.
			if (isLeftToRight(line.charAt(start))) {
				while (start > 0 && isLeftToRight(line.charAt(start - 1)))
					start--;
			}
			out.append(line, start, end);
			end = start;
		}
		return out.toString();
	}

	private static boolean isLeftToRight(char c) {
		return Character.isDigit(c) || (c < 0x80 && Character.isLetter(c));
	}
}
