/*
 * Holds a tree over an int token array together with the active point used while building it. The
 * active point is activeNode, position (the token index that picks the active edge), remainder
 * (the depth along that edge) and a pendingSuffixes count. advance moves the point to the next
 * shorter suffix, through a suffix link or by restarting at the root. walkEdges then hops down
 * whole edges until the point lies inside one. regionMatches compares token ranges whose ends may
 * run past the array, and toString prints a Graphviz digraph.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

final class SuffixTree {

    public final SuffixTreeNode root;

    public final int[] tokens;


    /**
     * position, remainder and activeNode are changed by both advance and walkEdges without
     * locking, so a single thread must drive a tree.
     */
    public int position;
    public int remainder;

    public int pendingSuffixes;
    public SuffixTreeNode activeNode;

    public SuffixTree(int[] tokens) {
        this.tokens = tokens;

        // The root uses -1 for both start and end. The shown code never measures the root's own
        // edge: it only looks up the root's children and prints them.
        this.root = new SuffixTreeNode(-1, -1);
        this.activeNode = this.root;
    }


    /** Follows the suffix link of the active node, or falls back to the root and shortens the pending suffix. */
    final void advance() {
        SuffixTreeNode next = this.activeNode.suffixLink;
        if (next != null) {
            this.activeNode = next;
        } else {
            this.activeNode = root;

            int currentRemainder = this.remainder;

            // remainder never drops below 0, and position moves only while suffixes are pending.
            // Example: at the root with remainder 2, position 5 and pendingSuffixes 2, the point
            // becomes remainder 1, position 6.
            if (currentRemainder > 0) {
                this.remainder--;
            }

            if (pendingSuffixes > 0) {
                this.position++;
            }
        }
        walkEdges();
    }


    /** Moves down whole edges as long as the remaining length covers them. */
    final void walkEdges() {
        // With remainder 0 the active point is the node itself, and nothing is walked.
        if (this.remainder != 0) {
            Map children = activeNode.children;

            int[] localTokens = this.tokens;

            int pos = this.position;

            // Children are keyed by the first token of their edge, and a child must exist for each
            // token looked up here.
            SuffixTreeNode node = (SuffixTreeNode) children.get(localTokens[pos]);
            while (true) {
                int nodeLength = node.end - node.start + 1;
                int currentRemainder = this.remainder;
                // Example: remainder 5 over an edge of length 3 moves position by 3 and leaves
                // remainder 2. A next edge of length 4 exceeds 2, so the walk stops inside it.
                if (nodeLength > currentRemainder) {
                    return;
                }
                this.position += nodeLength;

                this.activeNode = node;
                this.remainder -= nodeLength;

                int remainder = this.remainder;
                // When remainder reaches 0 no child is fetched, and the next test returns as long
                // as the current edge is non-empty.
                if (remainder > 0) {
                    node = (SuffixTreeNode) node.children.get(localTokens[this.position]);
                }
            }
        }
    }


    /** Compares two token ranges with inclusive ends clamped to the last token. */
    public final boolean regionMatches(int start1, int end1, int start2, int end2) {
        // Negative starts never match.
        if (start1 < 0 || start2 < 0) {
            return false;
        } else {
            int[] tokens = this.tokens;
            int length = tokens.length;
            // Ends past the last token are clamped before the lengths are compared. For example,
            // with 6 tokens, (2, 100, 0, 3) compares tokens 2 to 5 against tokens 0 to 3.
            if (Math.min(length - 1, end1) - start1 != Math.min(length - 1, end2) - start2) {
                return false;
            } else {
                int min = Math.min(length - 1, end1);
                // An empty clamped first range matches, because the lengths are already known to
                // be equal.
                if (start1 > min) {
                    return true;
                } else {
                    int i = min - start1;
                    int ca = start1;
                    int cb = start2;
                    for (int j = 0; j <= i; j++) {
                        if (tokens[ca] != tokens[cb]) {
                            return false;
                        }
                        ca++;
                        cb++;
                    }

                    return true;
                }
            }
        }
    }


    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("digraph {\n");
        this.appendEdges(this.root, sb);
        sb.append("}");
        return sb.toString();
    }


    private final void appendEdges(SuffixTreeNode node, StringBuilder builder) {
        // Goes depth-first: each edge line is followed by the subtree of its child, and node text
        // comes from SuffixTreeNode.toString.
        for (SuffixTreeNode child : (Collection<SuffixTreeNode>) node.children.values()) {
            builder.append("  ");
            builder.append(node);
            builder.append(" -> ");
            builder.append(child);
            builder.append(" [label=\"");
            int[] tokens = this.tokens;
            int start = child.start;
            // Edge ends are inclusive, so one is added, and the slice is clamped to the array
            // length.
            int end = child.end + 1;
            builder.append(Arrays.toString(Arrays.copyOfRange(tokens, start, Math.min(tokens.length, end))));
            builder.append("\"]\n");
            this.appendEdges(child, builder);
        }
    }

}
