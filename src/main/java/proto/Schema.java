package proto;

/** Reads and writes the messages of one type; supplied by the message's {@link MessageInfo}. */
interface Schema {}
