/*
 * Keeps per-level list style values in a fixed array and a list of frames, each frame holding its
 * current style and keyed entries. reset must run first, since it creates both containers.
 * pushFrame then adds a frame seeded from the level-0 style. addEntry, setCurrentStyle and
 * getLevel work on the newest frame, so a frame must be pushed before they are used. As a list
 * style listener, it stores values by level and hands back clones.
 */
package com.lanrobex.office.xml.style;

import com.lanrobex.office.xml.style.model.Theme;
import com.lanrobex.office.xml.style.tags.list.ListStyleTag;
import com.lanrobex.office.xml.style.tags.list.StyleElement;
import com.lanrobex.office.xml.style.tags.list.StyleValue;

import java.util.Vector;

public class StyleStack implements ListStyleTag.StyleListener {

    /**
     * Slot count that reset allocates, so levels 0 to 9 are valid.
     */
    private static final int MAX_DEPTH = 10;

    public static class StyleFrame {
        public StyleValue style;
        public Vector<StyleEntry> entries;

        /**
         * pushFrame replaces this default with the level-0 style right away.
         */
        public StyleFrame() {
            style = StyleValue.DEFAULT;
            entries = new Vector<StyleEntry>();
        }
    }

    public static class StyleEntry {
        public static final String MARKER = "#";
        public String key;
        public StyleElement source;

        public StyleEntry(String key, StyleElement source) {
            this.key = key;
            this.source = source;
        }
    }

    protected int index = -1;

    private int indexA, indexB;

    protected boolean enabled = true;

    private boolean open;

    protected Theme theme;

    protected Vector<StyleFrame> frames;

    protected StyleFrame current;

    private StyleValue[] stack;

    private boolean pending;

    public void addEntry(String key, StyleElement source) {
        // addEntry clears the flag that markPending sets.
        if (pending) {
            pending = false;
        }
        StyleEntry entry = new StyleEntry(key, source);
        current.entries.add(entry);
    }

    public int getLevel() {
        return current.style.level;
    }

    @Override
    public StyleValue peekStyle(String key, int level) {
        StyleValue result;
        // A level outside 0 to 9, or a failed clone, lands in the catch and yields a new
        // StyleValue. Example: with level 3 unset and level 0 set, the result is a clone of level
        // 0.
        try {
            // Fall back to the first level, then to the default style.
            if (stack[level] != null) {
                result = (StyleValue) stack[level].clone();
            } else if (level > 0 && stack[0] != null) {
                result = (StyleValue) stack[0].clone();
            } else {
                result = (StyleValue) StyleValue.DEFAULT.clone();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = new StyleValue();
        }
        return result;
    }

    public StyleValue[] getStack() {
        return stack;
    }

    public int getIndexA() {
        return indexA;
    }

    public int getIndexB() {
        return indexB;
    }

    public Vector<StyleFrame> getFrames() {
        return frames;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    public void setIndexA(int a) {
        this.indexA = a;
    }

    public void setIndexB(int b) {
        this.indexB = b;
    }

    public void markPending() {
        pending = true;
    }

    public void setCurrentStyle(StyleValue value) {
        this.current.style = value;
    }

    @Override
    public void setStyleAt(String key, int level, StyleValue value) {
        // The key is ignored and the value is stored as given; a level beyond 9 throws
        // ArrayIndexOutOfBoundsException.
        stack[level] = value;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    @Override
    public Theme getTheme() {
        return theme;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void pushFrame() {
        // The new frame becomes current before peekStyle seeds it, since setCurrentStyle writes to
        // current.
        StyleFrame frame = new StyleFrame();
        current = frame;
        frames.add(frame);
        setCurrentStyle(peekStyle("", 0));
    }

    /**
     * Leaves open and theme untouched; ShapeStyle.reset sets those itself.
     */
    public void reset() {
        current = null;
        frames = new Vector<StyleFrame>();
        enabled = true;
        index = -1;
        indexA = -1;
        indexB = -1;
        stack = new StyleValue[MAX_DEPTH];
        pending = false;
    }
}
