package control.notsupported;

import com.raltetix.control.Controllable;
import com.raltetix.control.ControllableType;

/**
 * No control back-end on this device: the viewer can watch but not control.
 */
public class ControlNotSupported implements Controllable {
    @Override
    public ControllableType getType() {
        return ControllableType.NotSupported;
    }
}
