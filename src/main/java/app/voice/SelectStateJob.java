/*
 * Resume state for PeerConnectionManager.ensurePeerConnection: setting the sign bit of labelBits
 * marks a resumed call before ensurePeerConnection is re-entered with this continuation. The
 * manager field is not set here.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SelectStateJob extends ContinuationImpl {
   public PeerConnectionManager manager;
   public Object result;
   public int labelBits;
   public final PeerConnectionManager owner;

   public SelectStateJob(PeerConnectionManager peerConnectionManager, Continuation continuation) {
      super(continuation);
      this.owner = peerConnectionManager;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.labelBits |= Integer.MIN_VALUE;
      return this.owner.ensurePeerConnection(this);
   }
}
