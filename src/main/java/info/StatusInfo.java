package info;

/** Describes the state of a session or file, handed to a status callback. */
public class StatusInfo {}
