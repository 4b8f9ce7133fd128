package app.media;

import li.o2_2;

import lj.a_2;

import ql.m_2;

/**
 * The field is public, so the accessors are not the only write path.
 */
public final class ValueHolder {
    @m_2
    public a_2<o2_2> value;

    @m_2
    public final a_2<o2_2> getValue() {
        return this.value;
    }

    public final void setValue(@m_2 a_2<o2_2> value) {
        this.value = value;
    }
}
