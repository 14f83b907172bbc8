/*
 * Stand-in for the recognition engine SDK's LaTeX formatter example, which the shipped binding
 * lacks beside its MathML formatter: walks a recognized math parse tree the same way (selected
 * candidate of each non-terminal, one case per rule name) and writes LaTeX instead of MathML.
 */
package com.zensatro.myscript.edk.java.equation;

import com.zensatro.myscript.math.MathNode;
import com.zensatro.myscript.math.MathNonTerminalNode;
import com.zensatro.myscript.math.MathRuleNode;
import com.zensatro.myscript.math.MathTerminalNode;

public final class ParseTreeToLaTeX {

    private ParseTreeToLaTeX() {
    }

    public static final String format(final MathNode node) {
        final StringBuilder latex = new StringBuilder();
        final MathNode clone = (MathNode) node.acquire();
        try {
            format(clone, latex);
        } finally {
            clone.dispose();
        }
        // Trimming drops the space that follows a final command such as "\pi ".
        return latex.toString().trim();
    }

    private static void format(final MathNode node, final StringBuilder latex) {
        if (node instanceof MathTerminalNode) {
            final MathTerminalNode terminal = (MathTerminalNode) node;
            latex.append(symbol(terminal.getCandidateLabelAt(terminal.getSelectedCandidateIndex())));
        } else if (node instanceof MathNonTerminalNode) {
            final MathNonTerminalNode nonTerminal = (MathNonTerminalNode) node;
            child(nonTerminal.getCandidateAt(nonTerminal.getSelectedCandidateIndex()), latex);
        } else if (node instanceof MathRuleNode) {
            formatRule((MathRuleNode) node, latex);
        } else {
            throw new AssertionError("unknown node type");
        }
    }

    /** Formats a node taken from the tree, then disposes it. */
    private static void child(final MathNode node, final StringBuilder latex) {
        try {
            format(node, latex);
        } finally {
            node.dispose();
        }
    }

    private static void group(final MathRuleNode node, final int index, final StringBuilder latex) {
        latex.append('{');
        child(node.getChildAt(index), latex);
        latex.append('}');
    }

    private static String label(final MathRuleNode node, final int index) {
        final MathNode child = node.getChildAt(index);
        try {
            final MathTerminalNode terminal = (MathTerminalNode) child;
            return terminal.getCandidateLabelAt(terminal.getSelectedCandidateIndex());
        } finally {
            child.dispose();
        }
    }

    private static void formatRule(final MathRuleNode node, final StringBuilder latex) {
        final String name = node.getName();
        if ("identity".equals(name)) {
            child(node.getChildAt(0), latex);
        } else if ("horizontal pair".equals(name)) {
            child(node.getChildAt(0), latex);
            child(node.getChildAt(1), latex);
        } else if ("fence".equals(name)) {
            // Child 0 is the fenced body, and children 1 and 2 are its opening and closing labels.
            // An empty label becomes ".", LaTeX's invisible delimiter.
            latex.append("\\left").append(fence(label(node, 1)));
            child(node.getChildAt(0), latex);
            latex.append("\\right").append(fence(label(node, 2)));
        } else if ("fraction".equals(name)) {
            latex.append("\\frac");
            group(node, 1, latex);
            group(node, 2, latex);
        } else if ("sqrt".equals(name)) {
            latex.append("\\sqrt");
            group(node, 1, latex);
        } else if ("subscript".equals(name)) {
            group(node, 0, latex);
            latex.append('_');
            group(node, 1, latex);
        } else if ("superscript".equals(name)) {
            group(node, 0, latex);
            latex.append('^');
            group(node, 1, latex);
        } else if ("subsuperscript".equals(name)) {
            group(node, 0, latex);
            latex.append('_');
            group(node, 1, latex);
            latex.append('^');
            group(node, 2, latex);
        } else if ("underscript".equals(name)) {
            latex.append("\\underset");
            group(node, 1, latex);
            group(node, 0, latex);
        } else if ("overscript".equals(name)) {
            latex.append("\\overset");
            group(node, 1, latex);
            group(node, 0, latex);
        } else if ("underoverscript".equals(name)) {
            latex.append("\\underset");
            group(node, 1, latex);
            latex.append("{\\overset");
            group(node, 2, latex);
            group(node, 0, latex);
            latex.append('}');
        } else if ("presuperscript".equals(name)) {
            final MathNode base = node.getChildAt(0);
            final MathRuleNode rule = base instanceof MathRuleNode ? (MathRuleNode) base : null;
            if (rule != null && "sqrt".equals(rule.getName())) {
                // a presuperscript on a square root is the root's index: \sqrt[n]{x}
                latex.append("\\sqrt[");
                child(node.getChildAt(1), latex);
                latex.append(']');
                group(rule, 1, latex);
                // Only the base is disposed here. Children reached through group and child are
                // disposed there.
                base.dispose();
            } else {
                base.dispose();
                latex.append("{}^");
                group(node, 1, latex);
                group(node, 0, latex);
            }
        } else {
            throw new AssertionError("unknown rule: " + name);
        }
    }

    private static String fence(final String label) {
        if ("{".equals(label) || "}".equals(label)) {
            return "\\" + label;
        }
        return label.length() == 0 ? "." : label;
    }

    /** A label as LaTeX: letters and digits as they are, a few symbols as commands. */
    private static String symbol(final String label) {
        // Labels longer than one character pass through unchanged. The space after each command
        // keeps a following letter from joining its name, as in "\pi r".
        if (label.length() != 1) {
            return label;
        }
        switch (label.charAt(0)) {
            case '\u00d7': return "\\times ";
            case '\u00f7': return "\\div ";
            case '\u00b1': return "\\pm ";
            case '\u2212': return "-";
            case '\u2264': return "\\leq ";
            case '\u2265': return "\\geq ";
            case '\u2260': return "\\neq ";
            case '\u221e': return "\\infty ";
            case '\u03c0': return "\\pi ";
            case '\u03b1': return "\\alpha ";
            case '\u03b2': return "\\beta ";
            case '\u03b8': return "\\theta ";
            case '\u2211': return "\\sum ";
            case '\u222b': return "\\int ";
            case '{': return "\\{";
            case '}': return "\\}";
            default: return label;
        }
    }
}
