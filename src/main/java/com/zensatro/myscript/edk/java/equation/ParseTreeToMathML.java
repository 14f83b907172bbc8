/*
 * Converts a recognized equation parse tree into indented MathML text. format acquires the root,
 * wraps the output in math and mstyle elements, and walks the tree through the format_ overloads.
 * Those overloads follow each non-terminal's selected candidate and send each rule node to a
 * per-rule method chosen by the rule's name. Terminal labels are read as UTF-32 code points and
 * turned by OutputState.toMathML into mn, mo, mtext and mi elements. All output goes through one
 * OutputState, which tracks indentation, line starts and any open number element, so elements must
 * be written through its methods in document order. Every child or candidate node taken from the
 * tree is disposed right after it is formatted.
 */
package com.zensatro.myscript.edk.java.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.math.MathNode;
import com.zensatro.myscript.math.MathNonTerminalNode;
import com.zensatro.myscript.math.MathRuleNode;
import com.zensatro.myscript.math.MathTerminalNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * MathML formatter.
 */
public final class ParseTreeToMathML
{
  /**
   * State of the formatting.
   */
  private static class OutputState
  {
    /**
     * Append the given MathML element; it may nest in previous open element.
     *
     * @param element the MathML element to append
     */
    final void addElement(final String element)
    {
      /* Close pending numbers.
       */
      if (this.number)
      {
        // Any element written while digits are being collected first ends the mn element. The
        // indent decrement undoes the raise startElement made when the mn was opened, and
        // resetting dot lets the next number take its own decimal point.
        this.number = false;
        this.dot = false;
        append(" </mn>\n");
        this.indent -= 1;
      }

      append(element);
    }

    /**
     * Append the given text to this MathML output. An indentation is output first if
     * this MathML output is at the beginning of a new line.
     *
     * @param text the text to append
     */
    final void append(final String text)
    {
      // Text is scanned one character at a time so that indentation can be inserted after every
      // newline inside it, not only at its start; multi-line strings, such as a separately
      // formatted subtree, are re-indented to the current depth this way.
      for (int i = 0; i < text.length(); i += 1)
      {
        final char character = text.charAt(i);

        // A newline is copied as is and only marks the next character as a line start.
        if (character == '\n')
        {
          this.destination.append(character);
          // Indentation is deferred until the next non-newline character, so a trailing newline
          // leaves no trailing spaces and the indent level in force at that later time is the one
          // used.
          this.startOfLine = true;
        }
        else
        {
          if (this.startOfLine)
          {
            // With INDENT_SPACES at 2 and indent at 3, six spaces are written before the
            // character.
            for (int j = 0; j < (this.indent * INDENT_SPACES); j += 1)
            {
              this.destination.append(' ');
            }

            this.startOfLine = false;
          }

          this.destination.append(character);
        }
      }
    }

    /**
     * End a MathML element that was started with {@link #startElement(String)}.
     *
     * @param element the MathML element to append
     */
    final void endElement(final String element)
    {
      /* Close pending numbers.
       */
      if (this.number)
      {
        // Same closing of a pending number as in addElement; it runs before the decrement below so
        // the mn's own level is removed first.
        this.number = false;
        this.dot = false;
        append(" </mn>\n");
        this.indent -= 1;
      }

      // Lowering the indent before appending puts the closing tag at the same depth as its opening
      // tag, which startElement wrote before raising the indent.
      this.indent -= 1;
      append(element);
    }

    /**
     * Start a MathML element that will be ended through {@link #endElement(String)}.
     *
     * @param element the MathML element to append
     */
    final void startElement(final String element)
    {
      /* Close pending numbers.
       */
      if (this.number)
      {
        // Without this, a number still open would end up wrapping the new element.
        this.number = false;
        this.dot = false;
        append(" </mn>\n");
        this.indent -= 1;
      }

      append(element);
      // Raised after the tag is written, so the tag itself stays at the parent depth and only its
      // content is indented one level deeper.
      this.indent += 1;
    }

    /**
     * Convert a terminal candidate label to its MathML representation.
     *
     * @param data the candidate label as UTF-32 code points, starting with a byte order mark
     */
    final void toMathML(final int[] data)
    {
      // Index 0 holds the byte order mark produced by the UTF-32 conversion and is skipped by the
      // loop below; the check only runs when assertions are enabled.
      assert data[0] == 0xFEFF; /* BYTE ORDER MARK */

      /* Escape the characters of the candidate label.
       */
      final StringBuffer candidateLabelBuffer = new StringBuffer();
      // Builds an escaped label: the three XML special characters become entity references,
      // printable ASCII is kept, and every other code point becomes a hexadecimal character
      // reference. The lookup tables below are written in this escaped form, so all matching
      // happens on escaped text.
      for (int i = 1; i < data.length; i += 1)
      {
        if (data[i] == '&')
        {
          candidateLabelBuffer.append("&amp;");
        }
        else if (data[i] == '<')
        {
          candidateLabelBuffer.append("&lt;");
        }
        else if (data[i] == '>')
        {
          candidateLabelBuffer.append("&gt;");
        }
        else if ((data[i] >= 0x0020) && (data[i] <= 0x007E))
        {
          // Printable ASCII from space to tilde is copied unchanged; the three special characters
          // never reach here because they were handled above.
          candidateLabelBuffer.append((char)data[i]);
        }
        else
        {
          // The hex digits are uppercased and padded to at least four: code point 0x3B1 gives
          // "3B1", one zero is added, producing "&#x03B1;", which matches the alpha entry of
          // symbolLetters; a five-digit value such as 0x1D400 gets no padding.
          final String hexCodePoint = Integer.toHexString(data[i]).toUpperCase();
          candidateLabelBuffer.append("&#x");
          for (int j = 0; j < (4 - hexCodePoint.length()); j += 1)
          {
            candidateLabelBuffer.append('0');
          }
          candidateLabelBuffer.append(hexCodePoint);
          candidateLabelBuffer.append(';');
        }
      }
      // From here on the label is plain ASCII text, so every later index and length counts escaped
      // characters.
      final String candidateLabel = candidateLabelBuffer.toString();

      /**
       * Symbol character.
       * Column 0: character or character sequence.
       * Column 1: name if any.
       */
      final String[][] symbolCharacters = {/* Punctuation */
                                           {"(", null},
                                           {")", null},
                                           {"[", null},
                                           {"]", null},
                                           {"{", null},
                                           {"|", null},
                                           {"}", null},
                                           {";", null},
                                           {",", null},
                                           {":", null},
                                           {"&#x2026;", "horizontal ellipsis"},

                                           /* Logical */
                                           {"&#x220B;", "contains as member"},
                                           {"&#x2227;", "logical and"},
                                           {"&#x2228;", "logical or"},
                                           {"&#x2200;", "for all"},
                                           {"&#x2203;", "there exists"},
                                           {"&#x2204;", "there does not exist"},
                                           {"&#x2208;", "element of"},
                                           {"&#x2209;", "not an element of"},
                                           {"&#x220C;", "does not contain as member"},

                                           /* Relational */
                                           {"&#x2282;", "subset of"},
                                           {"&#x2283;", "superset of"},
                                           {"&#x2284;", "not a subset of"},
                                           {"&#x2285;", "not a superset of"},
                                           {"&#x2286;", "subset of or equal to"},
                                           {"&#x2287;", "superset of or equal to"},
                                           {"&#x2288;", "neither a subset of nor equal to"},
                                           {"&#x2289;", "neither a superset of nor equal to"},
                                           {"&#x2264;", "less-than or equal to"},
                                           {"&#x2265;", "greater-than or equal to"},
                                           {"&gt;", null},
                                           {"&lt;", null},
                                           {"&#x223C;", "tilde operator"},
                                           {"&#x2262;", "not identical to"},
                                           {"&#x2260;", "not equal to"},
                                           {"=", null},
                                           {"&#x221D;", "proportional to"},
                                           {"&#x2225;", "parallel to"},
                                           {"&#x2243;", "asymptotically equal to"},
                                           {"&#x2261;", "identical to"},
                                           {"&#x226A;", "much less-than"},
                                           {"&#x226B;", "much greater-than"},
                                           {"&#x2218;", "ring operator"},

                                           /* Arrows */
                                           {"&#x2190;", "leftwards arrow"},
                                           {"&#x2191;", "upwards arrow"},
                                           {"&#x2192;", "rightwards arrow"},
                                           {"&#x2193;", "downwards arrow"},
                                           {"&#x2194;", "left right arrow"},
                                           {"&#x2195;", "up down arrow"},
                                           {"&#x2196;", "north west arrow"},
                                           {"&#x2197;", "north east arrow"},
                                           {"&#x2198;", "south east arrow"},
                                           {"&#x2199;", "south west arrow"},
                                           {"&#x21D0;", "leftwards double arrow"},
                                           {"&#x21D1;", "upwards double arrow"},
                                           {"&#x21D2;", "rightwards double arrow"},
                                           {"&#x21D3;", "downwards double arrow"},
                                           {"&#x21D4;", "left right double arrow"},
                                           {"&#x21D5;", "up down double arrow"},

                                           /* Operators */
                                           {"+", null},
                                           {"-", null},
                                           {"&#x00B1;", "plus-minus sign"},
                                           {"&#x2211;", "n-ary summation"},
                                           {"&#x222B;", "integral"},
                                           {"&#x222C;", "double integral"},
                                           {"&#x222D;", "triple integral"},
                                           {"&#x222E;", "contour integral"},
                                           {"&#x222F;", "surface integral"},
                                           {"&#x2230;", "volume integral"},
                                           {"&#x220F;", "n-ary product"},
                                           {"&#x2229;", "intersection"},
                                           {"&#x222A;", "union"},
                                           {"*", null},
                                           {".", null},
                                           {"&#x00D7;", "multiplication sign"},
                                           {"&#x00B7;", "middle dot"},
                                           {"%", null},
                                           {"\\", null},
                                           {"/", null},
                                           {"&#x00F7;", "division sign"},
                                           {"&#x2220;", "angle"},
                                           {"&#x2202;", "partial differential"},
                                           {"&#x2207;", "nabla"},

                                           {"!", null},
                                           {"@", null},
                                           {"?", null},
                                           {"&#x221A;", "square root"},

                                           {"&amp;", null},
                                           {"'", null},
                                           {"_", null},
                                           {"&#x2295;", "circled plus"},
                                           {"&#x2296;", "circled minus"},
                                           {"&#x2297;", "circled times"},
                                           {"&#x2299;", "circled dot operator"},
                                           {"&#x27E8;", "mathematical left angle bracket"},
                                           {"&#x27E9;", "mathematical right angle bracket"},
                                           {"&#x2252;", "approximately equal to or the image of"},

                                           {"&#x2030;", "per mille sign"},

                                           {"&#x22A5;", "up tack"},
                                           {"&#x2205;", "empty set"}};

      // Entries rendered as mtext rather than mo; as in the other tables, column 0 is the escaped
      // form and column 1 an optional name emitted as an XML comment after the character.
      final String[][] textCharacters = {{"&#x20AC;", "euro sign"},
                                         {"&#x00A5;", "yen sign"},
                                         {"&#x00A2;", "cent sign"},
                                         {"&#x00A3;", "pound sign"},
                                         {"&#x20A9;", "won sign"},
                                         {"#", null},
                                         {"$", null},
                                         {"&#x00A9;", "copyright sign"},

                                         {"&#x2102;", "double-struck capital C"},
                                         {"&#x2115;", "double-struck capital N"},
                                         {"&#x211A;", "double-struck capital Q"},
                                         {"&#x211D;", "double-struck capital R"},
                                         {"&#x2124;", "double-struck capital Z"}};

      /**
       * Symbol letter.
       * Column 0: character.
       * Column 1: name if any.
       */
      final String[][] symbolLetters = {{"&#x221E;", "infinity"},
                                        {"&#x210F;", "planck constant over two pi"},
                                        {"&#x03B1;", "greek small letter alpha"},
                                        {"&#x03B2;", "greek small letter beta"},
                                        {"&#x03B3;", "greek small letter gamma"},
                                        {"&#x03B4;", "greek small letter delta"},
                                        {"&#x03B5;", "greek small letter epsilon"},
                                        {"&#x03B7;", "greek small letter eta"},
                                        {"&#x03B6;", "greek small letter zeta"},
                                        {"&#x03B8;", "greek small letter theta"},
                                        {"&#x03B9;", "greek small letter iota"},
                                        {"&#x03BA;", "greek small letter kappa"},
                                        {"&#x03BB;", "gree small letter lambda"},
                                        {"&#x00B5;", "micro sign"},
                                        {"&#x03BD;", "greek small letter nu"},
                                        {"&#x03BE;", "greek small letter xi"},
                                        {"&#x03C0;", "greek small letter pi"},
                                        {"&#x03C1;", "greek small letter rho"},
                                        {"&#x03C3;", "greek small letter sigma"},
                                        {"&#x03C4;", "greek small letter tau"},
                                        {"&#x03C5;", "greek small letter upsilon"},
                                        {"&#x03D5;", "greek phi symbol"},
                                        {"&#x03C6;", "greek small letter phi"},
                                        {"&#x03C7;", "greek small letter chi"},
                                        {"&#x03C8;", "greek small letter psi "},
                                        {"&#x03C9;", "greek small letter omega"},
                                        {"&#x0393;", "greek capital letter gamma"},
                                        {"&#x0394;", "greek capital letter delta"},
                                        {"&#x0398;", "greek capital letter theta"},
                                        {"&#x039B;", "greek capital letter lambda"},
                                        {"&#x039E;", "greek capital letter xi"},
                                        {"&#x03A0;", "greek capital letter pi"},
                                        {"&#x03A3;", "greek capital letter sigma"},
                                        {"&#x03A5;", "greek capital letter upsilon"},
                                        {"&#x03A6;", "greek capital letter phi"},
                                        {"&#x03A9;", "greek capital letter omega"}};

      /* Parse the candidate label to identify the MathML elements.
       */
      int keep = 0;
      // The index advances by one for digits, a decimal point and unmatched characters, and by the
      // whole entry length when a table entry matches. keep counts unmatched characters read since
      // the last emitted element; they are flushed as one mi element when a digit or a table entry
      // matches or the label ends.
      for (int i = 0; i < candidateLabel.length();)
      {
        // Digits extend the current mn element. number stays set after this call returns, so
        // digits from consecutive terminal nodes join the same mn until some other element is
        // written.
        if (((candidateLabel.charAt(i) >= '0') && (candidateLabel.charAt(i) <= '9')))
        {
          /* Number.
           */
          if (keep > 0)
          {
            startElement("<mi> ");
            append(candidateLabel.substring(i - keep, i));
            endElement(" </mi>\n");
            keep = 0;
          }
          if (!this.number)
          {
            // startElement closes nothing here because number is false; the indent it raises is
            // lowered later by whichever call closes the number.
            startElement("<mn> ");
            this.number = true;
          }
          // Written straight to the buffer: right after "<mn> " the output is never at a line
          // start, so append would add no indentation anyway.
          this.destination.append(candidateLabel.charAt(i));
          i += 1;
          // Skips the table lookups, which would otherwise never see a digit.
          continue;
        }
        else if ((candidateLabel.charAt(i) == '.') && this.number && !this.dot)
        {
          /* Dot in number.
           */
          this.destination.append(candidateLabel.charAt(i));
          // Only the first dot after digits joins the number, e.g. "1.2.3" gives mn 1.2, then the
          // second dot falls through, is matched as the "." operator (which closes the number),
          // and "3" opens a new mn.
          this.dot = true;
          i += 1;
          continue;
        }
        else
        {
          int j = 0;
          // Linear search for the first entry that is a prefix of the rest of the label; entries
          // are tried in table order, so an earlier entry wins when several match.
          while ((j < symbolCharacters.length) && !candidateLabel.substring(i).startsWith(symbolCharacters[j][0]))
          {
            j += 1;
          }
          // j equal to the table length means no entry matched and the next table is tried.
          if (j < symbolCharacters.length)
          {
            /* Symbol character.
             */
            if (keep > 0)
            {
              // Pending unmatched characters are written as one identifier before the operator,
              // e.g. "sin(" yields <mi> sin </mi> then <mo> ( </mo>.
              startElement("<mi> ");
              // The keep unmatched characters sit immediately before i, so this slice is exactly
              // the pending run.
              append(candidateLabel.substring(i - keep, i));
              endElement(" </mi>\n");
            }
            startElement("<mo> ");
            append(symbolCharacters[j][0]);
            // The name, when present, goes inside the same element as an XML comment after the
            // character.
            if (symbolCharacters[j][1] != null)
            {
              append("<!--");
              append(symbolCharacters[j][1]);
              append("-->");
            }
            endElement(" </mo>\n");
            // Skips the whole matched entry, e.g. five characters for "&amp;" or eight for an
            // escaped reference such as "&#x2026;".
            i += symbolCharacters[j][0].length();
            // Reset because the pending run was flushed above.
            keep = 0;
            continue;
          }

          j = 0;
          // Text characters are only tried when no symbol character matched, so an entry present
          // in both tables would be treated as an operator.
          while ((j < textCharacters.length) && !candidateLabel.substring(i).startsWith(textCharacters[j][0]))
          {
            j += 1;
          }
          if (j < textCharacters.length)
          {
            /* Text character.
             */
            if (keep > 0)
            {
              startElement("<mi> ");
              append(candidateLabel.substring(i - keep, i));
              endElement(" </mi>\n");
            }
            // Written as mtext, with the same identifier flushing and name comment as for
            // operators.
            startElement("<mtext> ");
            append(textCharacters[j][0]);
            if (textCharacters[j][1] != null)
            {
              append("<!--");
              append(textCharacters[j][1]);
              append("-->");
            }
            endElement(" </mtext>\n");
            i += textCharacters[j][0].length();
            keep = 0;
            continue;
          }

          int k = 0;
          // Symbol letters are tried last; a match is written as its own mi element, separate from
          // any pending identifier run.
          while ((k < symbolLetters.length) && !candidateLabel.substring(i).startsWith(symbolLetters[k][0]))
          {
            k += 1;
          }
          if (k < symbolLetters.length)
          {
            /* Symbol letter.
             */
            if (keep > 0)
            {
              startElement("<mi> ");
              append(candidateLabel.substring(i - keep, i));
              endElement(" </mi>\n");
            }
            startElement("<mi> ");
            append(symbolLetters[k][0]);
            if (symbolLetters[k][1] != null)
            {
              append("<!--");
              append(symbolLetters[k][1]);
              append("-->");
            }
            endElement(" </mi>\n");
            i += symbolLetters[k][0].length();
            keep = 0;
            continue;
          }

          /* Identifier character, kept until the next element.
           */
          i += 1;
          // No table matched: the character is held back so that adjacent unmatched characters
          // merge into one mi element rather than one each.
          keep += 1;
        }
      }
      // Flushes a run still pending when the label ends; its characters are the last keep
      // characters of the label.
      if (keep > 0)
      {
        startElement("<mi> ");
        append(candidateLabel.substring(candidateLabel.length() - keep));
        endElement(" </mi>\n");
      }
    }

    /**
     * Return this state of the MathML formatting.
     *
     * @return the state of the MathML formatting
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
      // Returns everything written so far; an mn still open is not closed by this call.
      return this.destination.toString();
    }

    /**
     * MathML output buffer.
     */
    private final StringBuffer destination = new StringBuffer();

    /**
     * Whether this MathML output is at the beginning of a new line.
     */
    private boolean startOfLine = false;

    /**
     * Number of nestings for this MathML output indentation.
     */
    private int indent = 0;

    /**
     * Whether a number element is open.
     */
    private boolean number = false;

    /**
     * Whether the dot is already output.
     */
    private boolean dot = false;
  }

  /**
   * Whether the output MathML uses display style.
   */
  private static final boolean DISPLAY_STYLE = true;
  /**
   * Number of spaces used for the indentation of the output MathML code.
   */
  private static final int INDENT_SPACES = 2;

  /**
   * Format the given non-terminal parse tree in MathML format.
   *
   * @param node the non-terminal parse tree to format
   *
   * @return the non-terminal parse tree in MathML format.
   */
  public static final String format(final MathNode node)
  {
    // One state object collects the whole output; every nested formatting method writes into it.
    final OutputState mathML = new OutputState();

    // The root is acquired so the formatter holds its own reference, released in the finally block
    // even if formatting throws; the caller's reference stays the caller's to dispose.
    final MathNode clone_ = (MathNode)node.acquire();
    try
    {
      /* Open top mathml.
       */
      if (DISPLAY_STYLE)
      {
        // With DISPLAY_STYLE set, two elements are opened, so the formula body starts at indent 2,
        // i.e. four spaces.
        mathML.startElement("<math xmlns=\"http://www.w3.org/1998/Math/MathML\">\n");
        mathML.startElement("<mstyle displaystyle=\"true\">\n");
      }
      else
      {
        mathML.startElement("<math xmlns=\"http://www.w3.org/1998/Math/MathML\">\n");
      }

      // Runs after the wrappers are opened so its output nests inside them.
      format_(clone_, mathML);

      /* Close top mathml.
       */
      if (DISPLAY_STYLE)
      {
        // Closed in reverse order of opening; endElement also closes any mn left open by a
        // trailing number.
        mathML.endElement("</mstyle>\n");
        mathML.endElement("</math>");
      }
      else
      {
        mathML.endElement("</math>");
      }
    }
    finally
    {
      clone_.dispose();
    }

    // The string depends only on the buffer, so it is read after the tree reference is released.
    return mathML.toString();
  }

  /**
   * Format the given "fence" non-terminal grammar rule node in MathML.
   *
   * @param node the "fence" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatFenceRule(MathRuleNode node, OutputState mathML)
  {
    // Child 0 is the fenced content, child 1 the opening delimiter and child 2 the closing one;
    // both delimiters are cast to terminal nodes.
    assert (node.getChildCount() == 3);

    MathNode object = node.getChildAt(1);
    final MathTerminalNode openNode = (MathTerminalNode)object;
    // The label of the selected candidate is read as a String here, not through the UTF-32 route
    // used for ordinary terminals, and is written as is.
    final String openElement = openNode.getCandidateLabelAt(openNode.getSelectedCandidateIndex());
    object.dispose();

    // A plain parenthesis writes no attribute, since MathML's mfenced defaults are ( and ); any
    // other opening label, e.g. "[", is written as open="[".
    if (!"(".equals(openElement))
    {
      mathML.startElement("<mfenced open=\"");
      mathML.append(openElement);
      mathML.append("\"");
    }
    else
    {
      // The start tag is left unfinished; the close attribute and the final > are appended after
      // the closing delimiter is read.
      mathML.startElement("<mfenced");
    }

    object = node.getChildAt(2);
    final MathTerminalNode closeNode = (MathTerminalNode)object;
    final String closeElement = closeNode.getCandidateLabelAt(closeNode.getSelectedCandidateIndex());
    object.dispose();

    // Same default rule for the closing delimiter; both branches also end the start tag with >.
    if (!")".equals(closeElement))
    {
      mathML.append(" close=\"");
      mathML.append(closeElement);
      mathML.append("\">\n");
    }
    else
    {
      mathML.append(">\n");
    }

    // The content is wrapped in one mrow so that mfenced receives a single argument.
    mathML.startElement("<mrow>\n");
    object = node.getChildAt(0);
    // The content is child 0 even though it appears between the delimiters in the output.
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.endElement("</mfenced>\n");
  }

  /**
   * Format the given "fraction" non-terminal grammar rule node in MathML.
   *
   * @param node the "fraction" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatFractionRule(MathRuleNode node, OutputState mathML)
  {
    // Child 0 is not output; child 1 becomes the numerator and child 2 the denominator, each in
    // its own mrow so mfrac gets exactly two arguments.
    assert (node.getChildCount() == 3);

    mathML.startElement("<mfrac>\n");

    mathML.startElement("<mrow>\n");
    MathNode object = node.getChildAt(1);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(2);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.endElement("</mfrac>\n");
  }

  /**
   * Format the given "horizontal pair" non-terminal grammar rule node in MathML.
   *
   * @param node the "horizontal pair" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatHorizontalPairRule(MathRuleNode node, OutputState mathML)
  {
    // Both children are written one after the other at the current depth with no wrapper, so
    // nested pairs flatten into a single sequence.
    assert (node.getChildCount() == 2);

    MathNode object = node.getChildAt(0);
    // Left child first, so the output keeps the left-to-right order of the pair.
    format_(object, mathML);
    object.dispose();

    object = node.getChildAt(1);
    format_(object, mathML);
    object.dispose();
  }

  /**
   * Format the given "identity" non-terminal grammar rule node in MathML.
   *
   * @param node the "identity" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatIdentityRule(MathRuleNode node, OutputState mathML)
  {
    // Passes through to the single child and adds no markup of its own.
    assert (node.getChildCount() == 1);

    final MathNode object = node.getChildAt(0);
    format_(object, mathML);
    object.dispose();
  }

  /**
   * Format the given "overscript" non-terminal grammar rule node in MathML.
   *
   * @param node the "overscript" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatOverscriptRule(MathRuleNode node, OutputState mathML)
  {
    // Child 0 is the base and child 1 the script written above it, each in an mrow so mover gets
    // two arguments.
    assert (node.getChildCount() == 2);

    mathML.startElement("<mover>\n");

    mathML.startElement("<mrow>\n");
    MathNode object = node.getChildAt(0);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(1);
    // The script is formatted into a separate state so its text can be compared with fixed strings
    // before being copied; it starts at indent 0, and append re-indents each of its lines when
    // copied.
    final OutputState mathML1 = new OutputState();
    format_(object, mathML1);
    // Closes any number element left open by the script before its text is read.
    mathML1.addElement("");
    final String mathML1str = mathML1.toString();
    object.dispose();

    // A lone minus sign over the base is replaced by an overline operator, so a minus written
    // above x renders as x with a bar.
    if ("<mo> - </mo>\n".equals(mathML1str))
    {
      mathML.append("<mo> &#x203E;<!--overline--> </mo>\n");
    }
    else if ("<mo> &#x2227;<!--logical and--> </mo>\n".equals(mathML1str))
    {
      mathML.append("<mo> &#x005E;<!--circumflex accent--> </mo>\n");
    }
    else
    {
      // Any other script is copied unchanged into the current mrow.
      mathML.append(mathML1str);
    }
    mathML.endElement("</mrow>\n");

    mathML.endElement("</mover>\n");
  }

  /**
   * Format the given "presuperscript" non-terminal grammar rule node in MathML.
   *
   * @param node the "presuperscript" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatPresuperscriptRule(MathRuleNode node, OutputState mathML)
  {
    // Child 0 is the base and child 1 the script written before it at the top left.
    assert (node.getChildCount() == 2);

    MathNode object = node.getChildAt(0);
    // getChildRule looks through non-terminal candidates and identity rules to find what the base
    // really is; it returns an acquired rule, or null for a terminal.
    final MathRuleNode childRule = getChildRule(object);
    object.dispose();

    // A raised script before a square root is read as the root index, e.g. a 3 before √x gives
    // mroot with x as radicand and 3 as index.
    if ((childRule != null) && childRule.getName().equals("sqrt"))
    {
      // The radicand is child 1 of the sqrt rule, as in formatSqrtRule; it is fetched before the
      // rule reference is released.
      object = childRule.getChildAt(1);
      childRule.dispose();

      mathML.startElement("<mroot>\n");

      mathML.startElement("<mrow>\n");
      // The radicand is written first and the index second, which is mroot's argument order.
      format_(object, mathML);
      object.dispose();
      mathML.endElement("</mrow>\n");

      mathML.startElement("<mrow>\n");
      object = node.getChildAt(1);
      format_(object, mathML);
      object.dispose();
      mathML.endElement("</mrow>\n");

      mathML.endElement("</mroot>\n");
    }
    else
    {
      if (childRule != null)
      {
        childRule.dispose();
      }
      // Otherwise mmultiscripts is used: base, an empty subscript and superscript pair, the
      // mprescripts marker, an empty presubscript and finally the presuperscript.
      mathML.startElement("<mmultiscripts>\n");

      mathML.startElement("<mrow>\n");
      // Child 0 is fetched again because the reference used for the look-ahead was already
      // disposed.
      object = node.getChildAt(0);
      format_(object, mathML);
      object.dispose();
      mathML.endElement("</mrow>\n");

      // addElement is used because these empty elements enclose nothing and must not change the
      // indent.
      mathML.addElement("<none/>\n");
      mathML.addElement("<none/>\n");

      mathML.addElement("<mprescripts/>\n");

      mathML.addElement("<none/>\n");

      mathML.startElement("<mrow>\n");
      object = node.getChildAt(1);
      format_(object, mathML);
      object.dispose();
      mathML.endElement("</mrow>\n");

      mathML.endElement("</mmultiscripts>\n");
    }
  }

  /**
   * Format the given "sqrt" non-terminal grammar rule node in MathML.
   *
   * @param node the "sqrt" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatSqrtRule(MathRuleNode node, OutputState mathML)
  {
    // Child 0 is not output; only child 1 is placed inside msqrt, which accepts any number of
    // arguments, so no mrow is added.
    assert (node.getChildCount() == 2);

    mathML.startElement("<msqrt>\n");
    final MathNode object = node.getChildAt(1);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</msqrt>\n");
  }

  /**
   * Format the given "subscript" non-terminal grammar rule node in MathML.
   *
   * @param node the "subscript" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatSubscriptRule(MathRuleNode node, OutputState mathML)
  {
    // Base first, then subscript, each wrapped in an mrow because msub takes exactly two
    // arguments.
    assert (node.getChildCount() == 2);

    mathML.startElement("<msub>\n");

    mathML.startElement("<mrow>\n");
    MathNode object = node.getChildAt(0);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(1);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.endElement("</msub>\n");
  }

  /**
   * Format the given "subsuperscript" non-terminal grammar rule node in MathML.
   *
   * @param node the "subsuperscript" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatSubsuperscriptRule(MathRuleNode node, OutputState mathML)
  {
    // Base, subscript and superscript come from children 0, 1 and 2, matching msubsup's argument
    // order.
    assert (node.getChildCount() == 3);

    mathML.startElement("<msubsup>\n");

    mathML.startElement("<mrow>\n");
    MathNode object = node.getChildAt(0);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(1);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(2);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.endElement("</msubsup>\n");
  }

  /**
   * Format the given "superscript" non-terminal grammar rule node in MathML.
   *
   * @param node the "superscript" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatSuperscriptRule(MathRuleNode node, OutputState mathML)
  {
    // Base then superscript, each in an mrow so msup gets exactly two arguments.
    assert (node.getChildCount() == 2);

    mathML.startElement("<msup>\n");

    mathML.startElement("<mrow>\n");
    MathNode object = node.getChildAt(0);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(1);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.endElement("</msup>\n");
  }

  /**
   * Format the given "underoverscript" non-terminal grammar rule node in MathML.
   *
   * @param node the "underoverscript" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatUnderoverscriptRule(MathRuleNode node, OutputState mathML)
  {
    // Base, underscript and overscript come from children 0, 1 and 2, matching munderover's
    // argument order.
    assert (node.getChildCount() == 3);

    mathML.startElement("<munderover>\n");

    mathML.startElement("<mrow>\n");
    MathNode object = node.getChildAt(0);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(1);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(2);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.endElement("</munderover>\n");
  }

  /**
   * Format the given "underscript" non-terminal grammar rule node in MathML.
   *
   * @param node the "underscript" non-terminal grammar rule node to format
   * @param mathML the output
   */
  private static final void formatUnderscriptRule(MathRuleNode node, OutputState mathML)
  {
    // Base then underscript, each in an mrow so munder gets exactly two arguments.
    assert (node.getChildCount() == 2);

    mathML.startElement("<munder>\n");

    mathML.startElement("<mrow>\n");
    MathNode object = node.getChildAt(0);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.startElement("<mrow>\n");
    object = node.getChildAt(1);
    format_(object, mathML);
    object.dispose();
    mathML.endElement("</mrow>\n");

    mathML.endElement("</munder>\n");
  }

  /**
   * Format the given grammar node in MathML.
   *
   * @param node the grammar node to format
   * @param mathML the output
   */
  private static final void format_(MathNode node, OutputState mathML)
  {
    // Overload resolution uses static types, so the specific methods call back into this one with
    // MathNode children; it picks the matching overload by instanceof.
    if (node instanceof MathTerminalNode)
    {
      format_((MathTerminalNode)node, mathML);
    }
    else if (node instanceof MathNonTerminalNode)
    {
      format_((MathNonTerminalNode)node, mathML);
    }
    else if (node instanceof MathRuleNode)
    {
      format_((MathRuleNode)node, mathML);
    }
    else
    {
      // Thrown even when assertions are disabled, so an unexpected node type always stops
      // formatting.
      throw new AssertionError("unknown node type");
    }
  }

  /**
   * Format the given "non-terminal" non-terminal grammar node in MathML.
   *
   * @param node the "non-terminal" non-terminal grammar node to format
   * @param mathML the output
   */
  private static final void format_(MathNonTerminalNode node, OutputState mathML)
  {
    // Only the selected candidate is formatted; the other candidates are ignored.
    final MathNode object = node.getCandidateAt(node.getSelectedCandidateIndex());
    format_(object, mathML);
    object.dispose();
  }

  /**
   * Format the given "rule" non-terminal grammar node in MathML.
   *
   * @param node the "rule" non-terminal grammar node to format
   * @param mathML the output
   */
  private static final void format_(MathRuleNode node, OutputState mathML)
  {
    // Dispatch is by exact, case-sensitive rule name.
    final String nodeName = node.getName();
    assert (nodeName != null);

    if ("identity".equals(nodeName))
    {
      formatIdentityRule(node, mathML);
    }
    else if ("horizontal pair".equals(nodeName))
    {
      formatHorizontalPairRule(node, mathML);
    }
    else if ("fence".equals(nodeName))
    {
      formatFenceRule(node, mathML);
    }
    else if ("fraction".equals(nodeName))
    {
      formatFractionRule(node, mathML);
    }
    else if ("sqrt".equals(nodeName))
    {
      formatSqrtRule(node, mathML);
    }
    else if ("subscript".equals(nodeName))
    {
      formatSubscriptRule(node, mathML);
    }
    else if ("superscript".equals(nodeName))
    {
      formatSuperscriptRule(node, mathML);
    }
    else if ("subsuperscript".equals(nodeName))
    {
      formatSubsuperscriptRule(node, mathML);
    }
    else if ("underscript".equals(nodeName))
    {
      formatUnderscriptRule(node, mathML);
    }
    else if ("overscript".equals(nodeName))
    {
      formatOverscriptRule(node, mathML);
    }
    else if ("underoverscript".equals(nodeName))
    {
      formatUnderoverscriptRule(node, mathML);
    }
    else if ("presuperscript".equals(nodeName))
    {
      formatPresuperscriptRule(node, mathML);
    }
    else
    {
      // An unlisted rule name aborts the whole format call; each supported rule needs its own
      // branch above.
      throw new AssertionError("unknown rule");
    }
  }

  /**
   * Format the given "terminal" non-terminal grammar node in MathML.
   *
   * @param node the "terminal" non-terminal grammar node to format
   * @param mathML the output
   */
  private static final void format_(MathTerminalNode node, OutputState mathML)
  {
    /* Get the candidate with Unicode UCS-4.
     */
    final Charset charset = Charset.create(node.getEngine(), "UTF-32");
    // The label arrives as UTF-32 bytes and is read in native byte order; asIntBuffer groups four
    // bytes per int, dropping any trailing partial group.
    final IntBuffer intBuffer = ByteBuffer
                                      .wrap(node.getCandidateLabelAt(node.getSelectedCandidateIndex(), charset))
                                      .order(ByteOrder.nativeOrder())
                                      .asIntBuffer();
    // capacity is the number of whole ints, so the array receives the entire label including the
    // leading mark.
    final int[] data = new int[intBuffer.capacity()];
    intBuffer.get(data);

    /* Convert to MathML.
     */
    mathML.toMathML(data);
    // Released once the label bytes are no longer needed.
    charset.dispose();
  }

  /**
   * Get the first rule node below the given grammar node, skipping non-terminal nodes
   * and "identity" rules, if any.
   *
   * @param node the grammar node
   *
   * @return the acquired rule node, or null for a terminal node
   */
  private static final MathRuleNode getChildRule(MathNode node)
  {
    // Stays null for terminal nodes and for any other node type.
    MathRuleNode result = null;
    if (node instanceof MathTerminalNode)
    {
      /* Nothing to do.
       */
    }
    else if (node instanceof MathNonTerminalNode)
    {
      final MathNonTerminalNode node_ = (MathNonTerminalNode)node;
      final MathNode object = node_.getCandidateAt(node_.getSelectedCandidateIndex());
      // A non-terminal is looked through via its selected candidate; the candidate is disposed
      // after the recursion, while any result holds its own acquired reference.
      result = getChildRule(object);
      object.dispose();
    }
    else if (node instanceof MathRuleNode)
    {
      final MathRuleNode node_ = (MathRuleNode)node;
      // identity rules are transparent, so their single child is examined instead, e.g. identity
      // over a non-terminal whose candidate is sqrt returns the sqrt rule.
      if (node_.getName().equals("identity"))
      {
        final MathNode object = node_.getChildAt(0);
        result = getChildRule(object);
        object.dispose();
      }
      else
      {
        // The first other rule is returned acquired; the caller owns this reference and must
        // dispose it, as formatPresuperscriptRule does.
        result = (MathRuleNode)node_.acquire();
      }
    }

    return result;
  }
}
