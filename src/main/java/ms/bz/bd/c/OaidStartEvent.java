package ms.bz.bd.c;

/**
 * Event: the OAID work runs (the install has started).
 */
public final class OaidStartEvent {
}
