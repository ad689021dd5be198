/*
 * Holds a kind, a start and end pair, and a value that is either a message string or a tree node.
 * The first constructor sets kind to -1. The others take kind from an argument; in the
 * four-argument form that argument is named line.
 */
package unnamed;

public final class Token {

    public final int kind;


    public final int start;


    public final int end;


    public final Object value;

    public Token(String message, int start, int end) {
        this.value = message;
        this.start = start;
        this.end = end;
        this.kind = -1;
    }

    public Token(SuffixTreeNode value, int kind, int start, int end) {
        this.kind = kind;
        this.start = start;
        this.end = end;
        this.value = value;
    }

    public Token(String message, int start, int end, int line) {
        this.value = message;
        this.start = start;
        this.end = end;
        this.kind = line;
    }


}
