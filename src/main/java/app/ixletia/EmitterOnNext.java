/*
 * Forwards each value it is invoked with, cast to EngineInfo, to the wrapped observer's onNext,
 * then returns o2_2.a.
 */
package app.ixletia;

import li.o2_2;

import lj.l_2;

import vg.d0_2;

public final class EmitterOnNext implements l_2 {
    public final d0_2 observer;

    public EmitterOnNext(d0_2 observer) {
        this.observer = observer;
    }

    @Override
    public final Object invoke(Object obj) {
        this.observer.onNext((EngineInfo) obj);
        return o2_2.a;
    }
}
