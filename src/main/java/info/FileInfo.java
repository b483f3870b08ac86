package info;

/** Describes one file in a listing handed to a status callback. */
public class FileInfo {}
