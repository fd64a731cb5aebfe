/*
 * Holds an int of option bits checked against a per-subclass mask. setFlags rejects any bit
 * outside getAllowedMask and otherwise passes the value to applyFlags, which does nothing here.
 * The int constructor validates through setFlags before storing, so a bad value throws before
 * flags is set. equals and hashCode use only the flags value.
 */
package app.bitflags;

import app.OptionsException;

public abstract class BitFlags {
    public int flags = 0;

    public BitFlags() {
    }

    public BitFlags(int options) throws OptionsException {
        this.setFlags(options);
        this.flags = options;
    }

    public boolean equals(Object other) {
        return this.flags == ((BitFlags) other).flags;
    }

    public int hashCode() {
        return this.flags;
    }

    public void applyFlags(int options) throws OptionsException {
    }

    // Rejects any bit outside the allowed mask before handing the options on.
    public final void setFlags(int options) throws OptionsException {
        int invalid = options & ~this.getAllowedMask();
        if (invalid != 0) {
            throw new OptionsException(new StringBuilder("The option bit(s) 0x").append(Integer.toHexString(invalid)).append(" are invalid!").toString(), 103);
        } else {
            this.applyFlags(options);
        }
    }

    /**
     * True when any bit of mask is set: mask 0x110 with flags 0x10 gives true.
     */
    public boolean hasFlag(int mask) {
        return (mask & this.flags) != 0;
    }

    public abstract int getAllowedMask();

    /**
     * Sets or clears the bits directly, without the mask check that setFlags performs.
     */
    public void setFlagBit(int mask, boolean enabled) {
        if (enabled) {
            this.flags |= mask;
        } else {
            this.flags &= ~mask;
        }

    }

    public String toString() {
        return new StringBuilder("0x").append(Integer.toHexString(this.flags)).toString();
    }
}
