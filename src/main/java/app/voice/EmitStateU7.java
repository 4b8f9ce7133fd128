package app.voice;

import zi.d_2;

/**
 * Resume state for OfferAnswerFilter.emit. It keeps only the result and re-enters emit with a null
 * value.
 */
public final class EmitStateU7 extends d_2 {
    public int label;
    public final OfferAnswerFilter owner;
    public Object result;

    public EmitStateU7(OfferAnswerFilter owner, wi.f_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit so emit knows it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
