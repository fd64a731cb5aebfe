/*
 * Option bits plus writer settings: line width, newline, indent, depth and a pretty switch. Both
 * constructors give the same defaults, the int one only after the mask check, and clone copies
 * every setting onto a new instance built from the current flags.
 */
package app.bitflags;

import app.OptionsException;

public final class WriterOptions extends BitFlags {
    public int lineWidth;
    public String newline;
    public String indent;
    public int depth;
    public boolean pretty;

    /**
     * Returns this so that calls can be chained.
     */
    public WriterOptions setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public WriterOptions() {
        this.lineWidth = 2048;
        this.newline = "\n";
        this.indent = "  ";
        this.depth = 0;
        this.pretty = false;
    }

    public WriterOptions(int options) throws OptionsException {
        super(options);
        this.lineWidth = 2048;
        this.newline = "\n";
        this.indent = "  ";
        this.depth = 0;
        this.pretty = false;
    }

    /**
     * Rebuilding through the int constructor reruns the mask check, so flags holding a bit outside
     * 13168 (for example, one set with setFlagBit) make clone return null.
     */
    public Object clone() {
        try {
            WriterOptions copy = new WriterOptions(this.flags);
            copy.depth = this.depth;
            copy.indent = this.indent;
            copy.newline = this.newline;
            copy.lineWidth = this.lineWidth;
            copy.pretty = this.pretty;
            return copy;
        } catch (OptionsException e) {
            return null;
        }
    }

    @Override
    public int getAllowedMask() {
        return 13168;
    }

    public boolean isOption256() {
        return this.hasFlag(256);
    }

    public boolean isOption16() {
        return this.hasFlag(16);
    }

    /**
     * Only the low two bits count: 2 gives UTF-16BE, 3 gives UTF-16LE, and 0 or 1 give UTF-8.
     */
    public String getEncoding() {
        String encoding;
        if ((this.flags & 3) == 2)
            encoding = "UTF-16BE";
        else if ((this.flags & 3) == 3)
            encoding = "UTF-16LE";
        else
            encoding = "UTF-8";
        return encoding;
    }
}
