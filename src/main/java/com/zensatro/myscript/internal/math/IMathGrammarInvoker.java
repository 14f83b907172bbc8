/*
 * Builds a math grammar inside a native engine object by forwarding each Java call to one function
 * of that object's grammar interface. Every public method follows the same path: check the
 * arguments, read the engine and target native references, look up the interface with IFACE, fill
 * a private ParameterList subclass whose members mirror the call's arguments, then invoke the
 * function chosen by one of the integer constants. The create methods return an int from the
 * native side, and the void rule and start-symbol methods return nothing. On a native failure,
 * every method calls Library.getError. The class keeps no state beyond its constants, and the Java
 * code enforces no order between the calls.
 */
package com.zensatro.myscript.internal.math;


import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * The class is stateless and final, and each call redoes its interface lookup and builds a fresh
 * parameter block, so nothing carries over from one call or one target to the next.
 */
public final class IMathGrammarInvoker
{
  /**
   * Function indices for the grammar interface, handed to Library.invokeIntInterfaceFunction or
   * invokeBooleanInterfaceFunction as the entry to run. They are not in the order the methods
   * appear: SET_START_SYMBOL is 13, between the underoverscript and presuperscript rules. Each
   * method must keep its own named constant, because renumbering one selects a different native
   * function.
   */
  private static final int CREATE_TERMINAL_SYMBOL = 0;
  private static final int CREATE_NON_TERMINAL_SYMBOL = 1;
  private static final int ADD_IDENTITY_RULE = 2;
  private static final int ADD_HORIZONTAL_PAIR_RULE = 3;
  private static final int ADD_FENCE_RULE = 4;
  private static final int ADD_FRACTION_RULE = 5;
  private static final int ADD_SQRT_RULE = 6;
  private static final int ADD_SUBSCRIPT_RULE = 7;
  private static final int ADD_SUPERSCRIPT_RULE = 8;
  private static final int ADD_SUBSUPERSCRIPT_RULE = 9;
  private static final int ADD_UNDERSCRIPT_RULE = 10;
  private static final int ADD_OVERSCRIPT_RULE = 11;
  private static final int ADD_UNDEROVERSCRIPT_RULE = 12;
  private static final int SET_START_SYMBOL = 13;
  private static final int ADD_PRESUPERSCRIPT_RULE = 14;
  private static final int ADD_VERTICAL_PAIR_RULE = 15;
  private static final int ADD_LEFT_FENCE_RULE = 16;
  private static final int ADD_PRESUBSCRIPT_RULE = 17;
  private static final int ADD_COLUMNAR_OPERATION_RULE = 18;
  
  /**
   * Interface identifier computed once at class load. Every method passes it to
   * Library.getInterface with the engine and target references to get the interface pointer that
   * the invoke call runs against.
   */
  private static final int IFACE = VO_MATH_I.VO_IMathGrammar.getValue();
  
  /**
   * Creates a terminal symbol from two Java strings, each encoded as UTF-8 before it is sent. Both
   * must be non-null and non-empty: a null throws NullPointerException and an empty string throws
   * IllegalArgumentException. The checks run in argument order, so a call with a null target and a
   * null name reports the target. When the native result is negative, Library.getError is called;
   * if that returns, the negative value still reaches the caller.
   */
  public final int createTerminalSymbol(EngineObject target, String name, String str) {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    if (name == null)
      throw new NullPointerException("invalid name: null is not allowed");
    
    if (name.length() == 0)
      throw new IllegalArgumentException("invalid name: empty string is not allowed");
    
    if (str == null)
      throw new NullPointerException("invalid str: null is not allowed");
    
    if (str.length() == 0)
      throw new IllegalArgumentException("invalid str: empty string is not allowed");
    
    // The engine reference is taken from the target's own engine rather than passed in, so the
    // engine and target sent together always come from the same object.
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    // The String overload fills engine, target, name and str but never the charset member; only
    // the byte[] overload sets it.
    IMathGrammarInvoker.CreateTerminalSymbolParameters params = new IMathGrammarInvoker.CreateTerminalSymbolParameters();
    params.engine.set(engine);
    params.target.set(addr);
    
    // A voString carries a pointer plus a byte count. The count is the UTF-8 byte length, not the
    // char count: for the one-character name "é", length() is 1 but byteCount is 2.
    voString cname        = new voString();
    byte[] cname_bytes;
    try {
      cname_bytes = name.getBytes("UTF-8");
      // bytes points at the first element of the Int8 array built from the encoded bytes, and
      // byteCount bounds how much of it belongs to the string, so both must come from the same
      // encoded array.
      cname.bytes.set(Int8.newArray(cname_bytes)[0]);
      cname.byteCount.set(cname_bytes.length);
    }
    catch (UnsupportedEncodingException e) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    // name and str are attached as separate voString values to their own pointer members. Swapping
    // the two set calls would send the name as the string and the string as the name.
    params.name.set(cname);

    voString cstr        = new voString();
    byte[] cstr_bytes;
    try {
      cstr_bytes = str.getBytes("UTF-8");
      cstr.bytes.set(Int8.newArray(cstr_bytes)[0]);
      cstr.byteCount.set(cstr_bytes.length);
    }
    catch (UnsupportedEncodingException e) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    params.str.set(cstr);

    
    // The int variant of invoke is used because this native function returns a value rather than a
    // success flag.
    final int ret = Library.invokeIntInterfaceFunction(engine, iface, CREATE_TERMINAL_SYMBOL, params);
    
    // Only a negative value counts as failure; zero and positive results are returned unchanged.
    if (ret < 0)
      Library.getError(engine);
    
    return ret;
  }
  
  /**
   * Byte-array overload: name and str are sent as given with no encoding step, and charset goes
   * along with them. The length checks count bytes, so a one-byte array passes and an empty one
   * throws IllegalArgumentException. charset itself is not null-checked here; it goes to
   * Library.checkEngine together with the target before any native reference is read.
   */
  public final int createTerminalSymbol(EngineObject target, Charset charset, byte[] name, byte[] str) {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    if (name == null)
      throw new NullPointerException("invalid name: null is not allowed");
    
    if (name.length == 0)
      throw new IllegalArgumentException("invalid name: empty string is not allowed");
    
    if (str == null)
      throw new NullPointerException("invalid str: null is not allowed");
    
    if (str.length == 0)
      throw new IllegalArgumentException("invalid str: empty string is not allowed");
    
    Library.checkEngine(target, charset);
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    CreateTerminalSymbolParameters params = new CreateTerminalSymbolParameters();
    params.engine.set(engine);
    params.target.set(addr);

    // The charset's native reference fills the slot that the String overload leaves unset.
    final long addr_charset = charset.getNativeReference();
    params.charset.set(addr_charset);
    
    voString cname        = new voString();
    // The caller's array is wrapped directly and byteCount is its full length, so every byte in
    // the array is sent, including any trailing ones.
    cname.bytes.set(Int8.newArray(name)[0]);
    cname.byteCount.set(name.length);
    params.name.set(cname);

    voString cstr        = new voString();
    cstr.bytes.set(Int8.newArray(str)[0]);
    cstr.byteCount.set(str.length);
    params.str.set(cstr);

    // Uses the same failure rule as the String overload: a negative result triggers
    // Library.getError and is still returned.
    final int ret = Library.invokeIntInterfaceFunction(engine, iface, CREATE_TERMINAL_SYMBOL, params);
    
    if (ret < 0)
      Library.getError(engine);
    
    return ret;
  }
  
  /**
   * Creates a non-terminal symbol from a UTF-8 encoded name. The checks, encoding and
   * negative-result handling are the same as the String createTerminalSymbol, but there is only a
   * name and no str.
   */
  public final int createNonTerminalSymbol(EngineObject target, String name) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    if (name == null)
      throw new NullPointerException("invalid name: null is not allowed");
    
    if (name.length() == 0)
      throw new IllegalArgumentException("invalid name: empty string is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.CreateNonTerminalSymbolParameters params = new IMathGrammarInvoker.CreateNonTerminalSymbolParameters();
    params.engine.set(engine);
    params.target.set(addr);

    voString cname   = new voString();
    byte[] cname_bytes;
    try {
      // Encoding happens after the empty check on the String. Any non-empty String encodes to at
      // least one UTF-8 byte, so byteCount is never zero here.
      cname_bytes = name.getBytes("UTF-8");
      cname.bytes.set(Int8.newArray(cname_bytes)[0]);
      cname.byteCount.set(cname_bytes.length);
    }
    catch (UnsupportedEncodingException e) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    params.name.set(cname);
    
    // Same negative-is-failure rule; the returned int is passed back even after Library.getError
    // is called.
    final int ret = Library.invokeIntInterfaceFunction(engine, iface, CREATE_NON_TERMINAL_SYMBOL, params);
    
    if (ret < 0)
      Library.getError(engine);
    
    return ret;
  }
  
  /**
   * Byte-array form of createNonTerminalSymbol: the name bytes go out unconverted, with the
   * charset reference set beside them. The name must hold at least one byte.
   */
  public final int createNonTerminalSymbol(EngineObject target, Charset charset, byte[] name) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    if (name == null)
      throw new NullPointerException("invalid name: null is not allowed");
    
    if (name.length == 0)
      throw new IllegalArgumentException("invalid name: empty string is not allowed");
    
    // Called after the null and empty checks, so bad name arguments are reported before anything
    // about the target or charset is examined.
    Library.checkEngine(target, charset);
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.CreateNonTerminalSymbolParameters params = new IMathGrammarInvoker.CreateNonTerminalSymbolParameters();
    params.engine.set(engine);
    params.target.set(addr);
    
    final long addr_charset = charset.getNativeReference();
    params.charset.set(addr_charset);

    voString cname   = new voString();
    
    cname.bytes.set(Int8.newArray(name)[0]);
    cname.byteCount.set(name.length);

    params.name.set(cname);
    
    final int ret = Library.invokeIntInterfaceFunction(engine, iface, CREATE_NON_TERMINAL_SYMBOL, params);
    
    if (ret < 0)
      Library.getError(engine);
    
    return ret;
  }
  
  /**
   * Adds a rule linking targetSymbol to sourceSymbol. Only target is checked; the two ints are
   * forwarded as given, with no check that they are non-negative or came from a create method. The
   * native function reports success as a boolean, and false leads to Library.getError. Nothing is
   * returned to the caller.
   */
  public final void addIdentityRule(EngineObject target, int targetSymbol, int sourceSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddIdentityRuleParameters params = new IMathGrammarInvoker.AddIdentityRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    
    // invokeBooleanInterfaceFunction is used because these functions return a success flag, not a
    // value. A true result ends the method silently.
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_IDENTITY_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Adds a rule with targetSymbol built from leftSymbol and rightSymbol. The two are stored in
   * that order, so arguments passed in reverse reach the native side reversed, with no error from
   * the Java side.
   */
  public final void addHorizontalPairRule(EngineObject target, int targetSymbol, int leftSymbol, int rightSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddHorizontalPairRuleParameters params = new IMathGrammarInvoker.AddHorizontalPairRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.leftSymbol.set(leftSymbol);
    params.rightSymbol.set(rightSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_HORIZONTAL_PAIR_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Fence rule with four symbols: targetSymbol, the enclosed sourceSymbol, then leftSymbol and
   * rightSymbol. The parameter fields below are filled in that same order.
   */
  public final void addFenceRule(EngineObject target, int targetSymbol, int sourceSymbol, int leftSymbol, int rightSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddFenceRuleParameters params = new IMathGrammarInvoker.AddFenceRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.leftSymbol.set(leftSymbol);
    params.rightSymbol.set(rightSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_FENCE_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Fraction rule: numeratorSymbol and denominatorSymbol are set in that order after targetSymbol.
   */
  public final void addFractionRule(EngineObject target, int targetSymbol, int numeratorSymbol, int denominatorSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddFractionRuleParameters params = new IMathGrammarInvoker.AddFractionRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.numeratorSymbol.set(numeratorSymbol);
    params.denominatorSymbol.set(denominatorSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_FRACTION_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Takes one source symbol like addIdentityRule. It differs only in the function index,
   * ADD_SQRT_RULE (6), and its own parameter class.
   */
  public final void addSqrtRule(EngineObject target, int targetSymbol, int sourceSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddSqrtRuleParameters params = new IMathGrammarInvoker.AddSqrtRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_SQRT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Subscript rule: sourceSymbol and indexSymbol go into same-named Int32 fields after
   * targetSymbol.
   */
  public final void addSubscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int indexSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddSubscriptRuleParameters params = new IMathGrammarInvoker.AddSubscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.indexSymbol.set(indexSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_SUBSCRIPT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Superscript rule storing sourceSymbol and exponentSymbol. addPresuperscriptRule takes the same
   * three ints and fills a block of identical shape; only the function index tells them apart.
   * Passing the wrong constant would register the other rule without any Java-side error.
   */
  public final void addSuperscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int exponentSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddSuperscriptRuleParameters params = new IMathGrammarInvoker.AddSuperscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.exponentSymbol.set(exponentSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_SUPERSCRIPT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Same arguments as addSuperscriptRule, sent with ADD_PRESUPERSCRIPT_RULE (14) instead of
   * ADD_SUPERSCRIPT_RULE (8).
   */
  public final void addPresuperscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int exponentSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddPresuperscriptRuleParameters params = new IMathGrammarInvoker.AddPresuperscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.exponentSymbol.set(exponentSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_PRESUPERSCRIPT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Takes both an index and an exponent symbol for one source. All four symbols are forwarded in
   * the order targetSymbol, sourceSymbol, indexSymbol, exponentSymbol.
   */
  public final void addSubsuperscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int indexSymbol, int exponentSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddSubsuperscriptRuleParameters params = new IMathGrammarInvoker.AddSubsuperscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.indexSymbol.set(indexSymbol);
    params.exponentSymbol.set(exponentSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_SUBSUPERSCRIPT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Underscript rule with bottomSymbol. It pairs with addOverscriptRule, which takes topSymbol,
   * and addUnderoverscriptRule, which takes both.
   */
  public final void addUnderscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int bottomSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddUnderscriptRuleParameters params = new IMathGrammarInvoker.AddUnderscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.bottomSymbol.set(bottomSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_UNDERSCRIPT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Same shape as addSubscriptRule, but sent with ADD_PRESUBSCRIPT_RULE (17) instead of
   * ADD_SUBSCRIPT_RULE (7).
   */
  public final void addPresubscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int indexSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddPresubscriptRuleParameters params = new IMathGrammarInvoker.AddPresubscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.indexSymbol.set(indexSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_PRESUBSCRIPT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Overscript rule storing topSymbol in place of the underscript rule's bottomSymbol.
   */
  public final void addOverscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int topSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddOverscriptRuleParameters params = new IMathGrammarInvoker.AddOverscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.topSymbol.set(topSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_OVERSCRIPT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Puts bottomSymbol before topSymbol in the block, the same order as the arguments.
   */
  public final void addUnderoverscriptRule(EngineObject target, int targetSymbol, int sourceSymbol, int bottomSymbol, int topSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddUnderoverscriptRuleParameters params = new IMathGrammarInvoker.AddUnderoverscriptRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.bottomSymbol.set(bottomSymbol);
    params.topSymbol.set(topSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_UNDEROVERSCRIPT_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * Vertical pair rule: topSymbol comes before bottomSymbol, the reverse of
   * addUnderoverscriptRule's order, and there is no sourceSymbol.
   */
  public final void addVerticalPairRule(EngineObject target, int targetSymbol, int topSymbol, int bottomSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddVerticalPairRuleParameters params = new IMathGrammarInvoker.AddVerticalPairRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.topSymbol.set(topSymbol);
    params.bottomSymbol.set(bottomSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_VERTICAL_PAIR_RULE, params))
      Library.getError(engine);    
  }
  
  /**
   * One-sided fence that takes only leftSymbol, unlike addFenceRule, which also takes rightSymbol.
   */
  public final void addLeftFenceRule(EngineObject target, int targetSymbol, int sourceSymbol, int leftSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.AddLeftFenceRuleParameters params = new IMathGrammarInvoker.AddLeftFenceRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.targetSymbol.set(targetSymbol);
    params.sourceSymbol.set(sourceSymbol);
    params.leftSymbol.set(leftSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_LEFT_FENCE_RULE, params))
      Library.getError(engine);    
  }
  
  
  /**
   * Columnar operation rule taking three symbols and three int flag values. The flags are passed
   * through unchanged and no bits are checked here, so any int, including zero or a negative
   * value, reaches the native function.
   */
  public final void addColumnarOperationRule(EngineObject target, int  targetSymbol, int digitSymbol, int carrySymbol, int  decimalSeparatorFlags, int  cancelFlags, int operationFlags) {

    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    final long engine = target.getEngine().getNativeReference();

    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);

    AddColumnarOperationRuleParameters params = new AddColumnarOperationRuleParameters();
    params.engine.set(engine);
    params.target.set(addr);

    params.targetSymbol.set(targetSymbol);
    params.digitSymbol.set(digitSymbol);
    params.carrySymbol.set(carrySymbol);
    params.decimalSeparatorFlags.set(decimalSeparatorFlags);
    params.cancelFlags.set(cancelFlags);
    params.operationFlags.set(operationFlags);

    // As with every rule method, failure is reported only through Library.getError, and nothing
    // from the native side is returned.
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, ADD_COLUMNAR_OPERATION_RULE, params))
      Library.getError(engine);
  }

  /**
   * Sets the grammar's start symbol. The Java side does not require the symbol or any rules to
   * exist first. Any such requirement shows up only in the native boolean result, where false
   * leads to Library.getError.
   */
  public final void setStartSymbol(EngineObject target, int startSymbol) {
    
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    
    final long engine = target.getEngine().getNativeReference();
    
    final long addr = target.getNativeReference();
    final long iface = Library.getInterface(engine, addr, IFACE);
    
    IMathGrammarInvoker.SetStartSymbolParameters params = new IMathGrammarInvoker.SetStartSymbolParameters();
    params.engine.set(engine);
    params.target.set(addr);
    params.startSymbol.set(startSymbol);
    
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SET_START_SYMBOL, params))
      Library.getError(engine);    
  }
  
  
  /**
   * One parameter block per native function. Each member is constructed with this, and Java runs
   * field initializers in declaration order, so members reach ParameterList in the order they are
   * declared. Every block starts with engine and target. The private constructor means only the
   * enclosing class creates blocks, and the invoking method fills every member with set before the
   * call.
   */
  private final static class AddIdentityRuleParameters extends ParameterList {
    
    /**
     * engine and target are opaque pointers holding the native references read from the target
     * object.
     */
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    /**
     * Symbols travel as Int32 members, matching the Java int arguments with no conversion.
     */
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    
    private AddIdentityRuleParameters() {
      super();
    }
  }
  
  /**
   * Three Int32 members after engine and target, in the same order as addHorizontalPairRule's
   * arguments.
   */
  private final static class AddHorizontalPairRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         leftSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         rightSymbol = new ParameterList.Int32(this);
    
    private AddHorizontalPairRuleParameters() {
      super();
    }
  }
  
  /**
   * Four Int32 members: targetSymbol, sourceSymbol, leftSymbol, rightSymbol, the largest symbol
   * count among the fence and pair blocks.
   */
  private final static class AddFenceRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         leftSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         rightSymbol = new ParameterList.Int32(this);
    
    private AddFenceRuleParameters() {
      super();
    }
  }
  
  /**
   * targetSymbol, numeratorSymbol, denominatorSymbol, matching addFractionRule's argument order.
   */
  private final static class AddFractionRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         numeratorSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         denominatorSymbol = new ParameterList.Int32(this);
    
    private AddFractionRuleParameters() {
      super();
    }
  }
  
  /**
   * Same layout as AddIdentityRuleParameters; the two are told apart only by the function index
   * used with them.
   */
  private final static class AddSqrtRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    
    private AddSqrtRuleParameters() {
      super();
    }
  }
  
  private final static class AddSubscriptRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         indexSymbol = new ParameterList.Int32(this);
    
    private AddSubscriptRuleParameters() {
      super();
    }
  }
  
  private final static class AddSuperscriptRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         exponentSymbol = new ParameterList.Int32(this);
    
    private AddSuperscriptRuleParameters() {
      super();
    }
  }
  
  /**
   * Identical layout to AddSuperscriptRuleParameters, kept as its own class for
   * addPresuperscriptRule.
   */
  private final static class AddPresuperscriptRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         exponentSymbol = new ParameterList.Int32(this);
    
    private AddPresuperscriptRuleParameters() {
      super();
    }
  }
  
  /**
   * The only script block carrying both indexSymbol and exponentSymbol.
   */
  private final static class AddSubsuperscriptRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         indexSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         exponentSymbol = new ParameterList.Int32(this);
    
    private AddSubsuperscriptRuleParameters() {
      super();
    }
  }
  
  private final static class AddUnderscriptRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         bottomSymbol = new ParameterList.Int32(this);
    
    private AddUnderscriptRuleParameters() {
      super();
    }
  }
  
  private final static class AddPresubscriptRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         indexSymbol = new ParameterList.Int32(this);
    
    private AddPresubscriptRuleParameters() {
      super();
    }
  }
  
  private final static class AddOverscriptRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         topSymbol = new ParameterList.Int32(this);
    
    private AddOverscriptRuleParameters() {
      super();
    }
  }
  
  /**
   * bottomSymbol is declared before topSymbol, so it is constructed and registered first.
   */
  private final static class AddUnderoverscriptRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         bottomSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         topSymbol = new ParameterList.Int32(this);
    
    private AddUnderoverscriptRuleParameters() {
      super();
    }
  }
  
  /**
   * topSymbol is declared before bottomSymbol here, the reverse of
   * AddUnderoverscriptRuleParameters.
   */
  private final static class AddVerticalPairRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         topSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         bottomSymbol = new ParameterList.Int32(this);
    
    private AddVerticalPairRuleParameters() {
      super();
    }
  }
  
  private final static class AddLeftFenceRuleParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         sourceSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32         leftSymbol = new ParameterList.Int32(this);
    
    private AddLeftFenceRuleParameters() {
      super();
    }
  }
  
  /**
   * Smallest block: engine, target and a single Int32.
   */
  private final static class SetStartSymbolParameters extends ParameterList {
    
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32         startSymbol = new ParameterList.Int32(this);
    
    private SetStartSymbolParameters() {
      super();
    }
  }
  
  /**
   * charset sits between target and the two strings. name and str are Pointer members rather than
   * OpaquePointer, and they receive the voString values built by the create methods.
   */
  private final static class CreateTerminalSymbolParameters extends ParameterList {
    
    final ParameterList.OpaquePointer  engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer  target = new ParameterList.OpaquePointer(this);
    /**
     * Set only by the byte[] overload; the String overload never calls set on it.
     */
    final ParameterList.OpaquePointer  charset = new ParameterList.OpaquePointer(this);
    final ParameterList.Pointer  name = new ParameterList.Pointer(this);
    final ParameterList.Pointer  str = new ParameterList.Pointer(this);
    
    private CreateTerminalSymbolParameters() {
      super();
    }
  }
  
  /**
   * Same layout as CreateTerminalSymbolParameters, without str.
   */
  private final static class CreateNonTerminalSymbolParameters extends ParameterList {
    
    final ParameterList.OpaquePointer  engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer  target = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer  charset = new ParameterList.OpaquePointer(this);
    final ParameterList.Pointer  name = new ParameterList.Pointer(this);
    
    private CreateNonTerminalSymbolParameters() {
      super();
    }
  }

  /**
   * Largest block: six Int32 members after engine and target, in the same order as
   * addColumnarOperationRule's arguments.
   */
  private final static class AddColumnarOperationRuleParameters extends ParameterList {

    final ParameterList.OpaquePointer  engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer  target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32  targetSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32  digitSymbol = new ParameterList.Int32(this);
    final ParameterList.Int32  carrySymbol = new ParameterList.Int32(this);
    final ParameterList.Int32  decimalSeparatorFlags = new ParameterList.Int32(this);
    final ParameterList.Int32  cancelFlags = new ParameterList.Int32(this);
    final ParameterList.Int32  operationFlags = new ParameterList.Int32(this);

    private AddColumnarOperationRuleParameters() {
      super();
    }
  }

}
