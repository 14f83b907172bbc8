/*
 * Bridges grammar-building calls on an engine object to numbered functions of one native
 * interface. Every public method follows the same path. It rejects a null target, reads the engine
 * and object native references, and looks up the interface handle with IFACE. It then fills a
 * freshly built parameter list and invokes a function chosen by one of the private constants. The
 * rule and start-symbol methods expect a boolean result, while the symbol-creation methods expect
 * an int where a negative value marks failure. In both cases a failure leads to Library.getError
 * for the same engine.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Holds no fields besides static constants, so calls share no mutable state and each one rebuilds
 * its native references from the target it is given.
 */
public final class IEquationGrammarInvoker
{
  /**
   * Sends five values besides the two references: the target symbol and the source, left and right
   * symbols, each written into the matching slot of a new AddFenceRuleParameters.
   */
  public final void addFenceRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                  final int leftSymbol, final int rightSymbol)
  {
    // This check comes first because the next step dereferences target to reach its engine; it
    // gives an explicit message instead of a bare NullPointerException from that call.
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    // The engine reference is read before the object reference, and both feed the interface
    // lookup; the same engine handle is later used for the invoke and for the error lookup.
    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    // iref is obtained anew on every call, and nothing here caches it between calls.
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    // A new parameter list is created per call, so separate calls never write into the same slots.
    final IEquationGrammarInvoker$AddFenceRuleParameters p = new IEquationGrammarInvoker$AddFenceRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.leftSymbol.set( leftSymbol);
    p.rightSymbol.set( rightSymbol);

    // A false result from the native function leads to Library.getError with the engine reference.
    // The method returns nothing in either case, so any reporting of the failure depends on that
    // call.
    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_FENCE_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Same sequence as addFenceRule with three ints: the target symbol, then the numerator and
   * denominator symbols in that order, matching the slot order of the parameter class.
   */
  public final void addFractionRule( final EngineObject target, final int targetSymbol, final int numeratorSymbol,
                                     final int denominatorSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddFractionRuleParameters p = new IEquationGrammarInvoker$AddFractionRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.numeratorSymbol.set( numeratorSymbol);
    p.denominatorSymbol.set( denominatorSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_FRACTION_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Takes the left symbol before the right. Swapping the two arguments swaps which slot each id
   * lands in, and nothing here checks the ids against each other.
   */
  public final void addHorizontalPairRule( final EngineObject target, final int targetSymbol, final int leftSymbol,
                                           final int rightSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddHorizontalPairRuleParameters p =
                                                                new IEquationGrammarInvoker$AddHorizontalPairRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.leftSymbol.set( leftSymbol);
    p.rightSymbol.set( rightSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_HORIZONTAL_PAIR_RULE,
                                                  p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * The smallest rule call: only the target and source symbols are sent after the two references.
   */
  public final void addIdentityRule( final EngineObject target, final int targetSymbol, final int sourceSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddIdentityRuleParameters p = new IEquationGrammarInvoker$AddIdentityRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_IDENTITY_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Like addFenceRule but with a left symbol only and no right symbol; it selects its own function
   * id rather than sharing the fence one.
   */
  public final void addLeftFenceRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                      final int leftSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddLeftFenceRuleParameters p =
        new IEquationGrammarInvoker$AddLeftFenceRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.leftSymbol.set( leftSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_LEFT_FENCE_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Sends the target, source and top symbols under the overscript function id; the ints are passed
   * through unchanged, with no range or sign check in Java.
   */
  public final void addOverscriptRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                       final int topSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddOverscriptRuleParameters p = new IEquationGrammarInvoker$AddOverscriptRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.topSymbol.set( topSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_OVERSCRIPT_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Has the same argument shape as addSuperscriptRule (target, source, exponent) but uses its own
   * parameter class and selects a different function id.
   */
  public final void addPresuperscriptRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                           final int exponentSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddPresuperscriptRuleParameters p =
                                                                new IEquationGrammarInvoker$AddPresuperscriptRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.exponentSymbol.set( exponentSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_PRESUPERSCRIPT_RULE,
                                                  p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Takes only two symbols, like addIdentityRule, but is invoked under the square-root function
   * id.
   */
  public final void addSqrtRule( final EngineObject target, final int targetSymbol, final int sourceSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddSqrtRuleParameters p = new IEquationGrammarInvoker$AddSqrtRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_SQRT_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * The index symbol travels in its own slot, after the target and source symbols.
   */
  public final void addSubscriptRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                      final int indexSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddSubscriptRuleParameters p = new IEquationGrammarInvoker$AddSubscriptRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.indexSymbol.set( indexSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_SUBSCRIPT_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Combines the subscript and superscript slots: index is written before exponent, matching the
   * field order of AddSubsuperscriptRuleParameters.
   */
  public final void addSubsuperscriptRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                           final int indexSymbol, final int exponentSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddSubsuperscriptRuleParameters p =
                                                                 new IEquationGrammarInvoker$AddSubsuperscriptRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.indexSymbol.set( indexSymbol);
    p.exponentSymbol.set( exponentSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_SUBSUPERSCRIPT_RULE,
                                                  p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Sends the target, source and exponent symbols under the superscript function id, which differs
   * from the one used by addPresuperscriptRule.
   */
  public final void addSuperscriptRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                        final int exponentSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddSuperscriptRuleParameters p =
        new IEquationGrammarInvoker$AddSuperscriptRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.exponentSymbol.set( exponentSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_SUPERSCRIPT_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Bottom is passed before top here, while addVerticalPairRule takes top before bottom. Each
   * method writes into slots by name, so the argument order at call sites must follow each
   * signature.
   */
  public final void addUnderoverscriptRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                            final int bottomSymbol, final int topSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddUnderoverscriptRuleParameters p =
                                                                 new IEquationGrammarInvoker$AddUnderoverscriptRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.bottomSymbol.set( bottomSymbol);
    p.topSymbol.set( topSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_UNDEROVERSCRIPT_RULE,
                                                  p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Sends the target, source and bottom symbols under the underscript function id.
   */
  public final void addUnderscriptRule( final EngineObject target, final int targetSymbol, final int sourceSymbol,
                                        final int bottomSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddUnderscriptRuleParameters p =
        new IEquationGrammarInvoker$AddUnderscriptRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.sourceSymbol.set( sourceSymbol);
    p.bottomSymbol.set( bottomSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_UNDERSCRIPT_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Has no source symbol; it sends only the target, top and bottom symbols.
   */
  public final void addVerticalPairRule( final EngineObject target, final int targetSymbol, final int topSymbol,
                                         final int bottomSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$AddVerticalPairRuleParameters p =
           new IEquationGrammarInvoker$AddVerticalPairRuleParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.targetSymbol.set( targetSymbol);
    p.topSymbol.set( topSymbol);
    p.bottomSymbol.set( bottomSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.ADD_VERTICAL_PAIR_RULE, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Creates a nonterminal from raw name bytes in a caller-chosen charset and returns the int
   * result of the native function.
   */
  public final int createNonTerminalSymbol( final EngineObject target, final Charset charset, final byte[] name)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");
    if ( name == null) throw new NullPointerException( "invalid name: null is not allowed");
    // Both null and zero-length names are rejected before any native work; an empty array would
    // otherwise give a byteCount of 0.
    if ( name.length == 0) throw new IllegalArgumentException( "invalid name: empty string is not allowed");
    // Runs after the argument checks and before any reference is read, so the charset has passed
    // Library.checkEngine against the target before its native reference is taken.
    Library.checkEngine( target, charset);

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    // Only the byte-array overloads fill the charset slot; the String overloads leave it unset and
    // encode the text as UTF-8 instead.
    final long charsetNRef = charset.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$CreateNonTerminalSymbolParameters p =
        new IEquationGrammarInvoker$CreateNonTerminalSymbolParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.charset.set( charsetNRef);
    // The name is passed as a voString. Its byte pointer is the first element of Int8.newArray
    // over name, and its count is the array length, so a 3-byte name gives a byteCount of 3.
    final voString $name = new voString();
    $name.bytes.set( Int8.newArray( name)[ 0]);
    $name.byteCount.set( name.length);
    p.name.set( $name);

    final int ret_value = Library.invokeIntInterfaceFunction( engineNRef, iref,
                                                              IEquationGrammarInvoker.CREATE_NON_TERMINAL_SYMBOL, p);
    // A negative result means failure and calls Library.getError; if that call returns, the
    // negative value is still handed back. Zero and positive values are returned as the result.
    if ( ret_value < 0) {
      Library.getError( engineNRef);
    }
    return ret_value;
  }

  public final int createNonTerminalSymbol( final EngineObject target, final String name)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");
    if ( name == null) throw new NullPointerException( "invalid name: null is not allowed");
    // The emptiness test counts chars before encoding. Any non-empty String yields at least one
    // UTF-8 byte, so byteCount is never zero here.
    if ( name.length() == 0) throw new IllegalArgumentException( "invalid name: empty string is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$CreateNonTerminalSymbolParameters p =
        new IEquationGrammarInvoker$CreateNonTerminalSymbolParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    final voString $name = new voString();
    try {
      // byteCount uses the encoded length, not the char count: "é" has length 1 but encodes to 2
      // bytes, so byteCount becomes 2.
      final byte[] b_name = name.getBytes( "UTF-8");
      $name.bytes.set( Int8.newArray( b_name)[ 0]);
      $name.byteCount.set( b_name.length);
    }
    catch ( final UnsupportedEncodingException e) {
      throw new AssertionError( "i hate Java checked exceptions !");
    }
    p.name.set( $name);

    final int ret_value = Library.invokeIntInterfaceFunction( engineNRef, iref,
                                                              IEquationGrammarInvoker.CREATE_NON_TERMINAL_SYMBOL, p);
    if ( ret_value < 0) {
      Library.getError( engineNRef);
    }
    return ret_value;
  }

  /**
   * Validates name first and then str, so a call with both arrays empty reports the problem with
   * name.
   */
  public final int createTerminalSymbol( final EngineObject target, final Charset charset, final byte[] name,
                                         final byte[] str)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");
    if ( name == null) throw new NullPointerException( "invalid name: null is not allowed");
    if ( name.length == 0) throw new IllegalArgumentException( "invalid name: empty string is not allowed");
    if ( str == null) throw new NullPointerException( "invalid str: null is not allowed");
    if ( str.length == 0) throw new IllegalArgumentException( "invalid str: empty string is not allowed");
    // The charset is checked only after both byte arrays pass, so a charset problem is not
    // reported while a name or str problem exists.
    Library.checkEngine( target, charset);

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long charsetNRef = charset.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$CreateTerminalSymbolParameters p =
        new IEquationGrammarInvoker$CreateTerminalSymbolParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.charset.set( charsetNRef);
    final voString $name = new voString();
    $name.bytes.set( Int8.newArray( name)[ 0]);
    $name.byteCount.set( name.length);
    p.name.set( $name);
    // str is wrapped in its own voString in the same way as the name and goes into the separate
    // str slot.
    final voString $str = new voString();
    $str.bytes.set( Int8.newArray( str)[ 0]);
    $str.byteCount.set( str.length);
    p.str.set( $str);

    final int ret_value = Library.invokeIntInterfaceFunction( engineNRef, iref,
                                                              IEquationGrammarInvoker.CREATE_TERMINAL_SYMBOL, p);
    if ( ret_value < 0) {
      Library.getError( engineNRef);
    }
    return ret_value;
  }

  /**
   * UTF-8 variant of the terminal creator: each string is encoded separately, and its encoded byte
   * length, not its char count, goes into byteCount.
   */
  public final int createTerminalSymbol( final EngineObject target, final String name, final String str)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");
    if ( name == null) throw new NullPointerException( "invalid name: null is not allowed");
    if ( name.length() == 0) throw new IllegalArgumentException( "invalid name: empty string is not allowed");
    if ( str == null) throw new NullPointerException( "invalid str: null is not allowed");
    if ( str.length() == 0) throw new IllegalArgumentException( "invalid str: empty string is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$CreateTerminalSymbolParameters p =
        new IEquationGrammarInvoker$CreateTerminalSymbolParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    final voString $name = new voString();
    try {
      final byte[] b_name = name.getBytes( "UTF-8");
      $name.bytes.set( Int8.newArray( b_name)[ 0]);
      $name.byteCount.set( b_name.length);
    }
    catch ( final UnsupportedEncodingException e) {
      throw new AssertionError( "i hate Java checked exceptions !");
    }
    p.name.set( $name);
    final voString $str = new voString();
    try {
      final byte[] b_str = str.getBytes( "UTF-8");
      $str.bytes.set( Int8.newArray( b_str)[ 0]);
      $str.byteCount.set( b_str.length);
    }
    catch ( final UnsupportedEncodingException e) {
      throw new AssertionError( "i hate Java checked exceptions !");
    }
    p.str.set( $str);

    final int ret_value = Library.invokeIntInterfaceFunction( engineNRef, iref,
                                                              IEquationGrammarInvoker.CREATE_TERMINAL_SYMBOL, p);
    // Uses the same sign test as the other creators, so a result of zero counts as success and is
    // returned.
    if ( ret_value < 0) {
      Library.getError( engineNRef);
    }
    return ret_value;
  }

  /**
   * Sends one symbol id to the grammar object and, like the rule methods, learns of failure
   * through a boolean result.
   */
  public final void setStartSymbol( final EngineObject target, final int startSymbol)
  {
    if ( target == null) throw new NullPointerException( "invalid target: null is not allowed");

    final long engineNRef = target.getEngine().getNativeReference();
    final long nref = target.getNativeReference();
    final long iref = Library.getInterface( engineNRef, nref, IFACE);

    final IEquationGrammarInvoker$SetStartSymbolParameters p = new IEquationGrammarInvoker$SetStartSymbolParameters();
    p.engine.set( engineNRef);
    p.target.set( nref);
    p.startSymbol.set( startSymbol);

    if ( !Library.invokeBooleanInterfaceFunction( engineNRef, iref, IEquationGrammarInvoker.SET_START_SYMBOL, p)) {
      Library.getError( engineNRef);
    }
  }

  /**
   * Resolved once during class initialisation and used for every interface lookup in this class.
   */
  private static final int IFACE = VO_EQUATION_I.VO_IEquationGrammar.getValue();

  /**
   * Function selectors for the interface. The seventeen values cover 0 through 16 with no repeats,
   * and overloads with the same name share one selector. Changing a value sends that call to a
   * different native function.
   */
  private static final int ADD_FENCE_RULE = 4;

  private static final int ADD_FRACTION_RULE = 5;

  private static final int ADD_HORIZONTAL_PAIR_RULE = 3;

  private static final int ADD_IDENTITY_RULE = 2;

  private static final int ADD_LEFT_FENCE_RULE = 16;

  private static final int ADD_OVERSCRIPT_RULE = 11;

  private static final int ADD_PRESUPERSCRIPT_RULE = 14;

  private static final int ADD_SQRT_RULE = 6;

  private static final int ADD_SUBSCRIPT_RULE = 7;

  private static final int ADD_SUBSUPERSCRIPT_RULE = 9;

  private static final int ADD_SUPERSCRIPT_RULE = 8;

  private static final int ADD_UNDEROVERSCRIPT_RULE = 12;

  private static final int ADD_UNDERSCRIPT_RULE = 10;

  private static final int ADD_VERTICAL_PAIR_RULE = 15;

  private static final int CREATE_NON_TERMINAL_SYMBOL = 1;

  private static final int CREATE_TERMINAL_SYMBOL = 0;

  private static final int SET_START_SYMBOL = 13;
}
