package ms.bz.bd.c;

/**
 * Base of the install SDK's log delegate.
 */
public class LogDelegateBase {
}
