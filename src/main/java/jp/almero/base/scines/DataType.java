package jp.almero.base.scines;

/**
 * The kinds of data item that a SciNeS ID can name.
 *
 */
public enum DataType {
    /** A project */
    Project,
    /** A class */
    Class,
    /** A property */
    Property,
    /** An instance of a class */
    Instance,
    /** A property instance (statement) */
    Statement
}
