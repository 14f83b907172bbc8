/*
 * Builds a recognition grammar that lives in a native peer. The static create allocates the peer
 * through Library.createObject under a parent engine, the create...Symbol methods return
 * MathSymbol handles, the add...Rule methods join such handles into productions, and
 * setStartSymbol chooses the root. Each instance method unwraps every MathSymbol with getValue and
 * forwards it, with this object, to one static invoker shared by all instances, so the Java object
 * holds no grammar state of its own. The static initializer registers the math services once, when
 * the class is first initialized, ahead of any create call.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.math.IMathGrammarInvoker;
import com.zensatro.myscript.internal.math.ServiceInitializer;
import com.zensatro.myscript.internal.math.VO_MATH_T;

/**
 * Defines a math grammar made of terminal and non-terminal symbols and production rules.
 */
public final class MathGrammar extends EngineObject {
    
    //
    // fields
    //
    private static final IMathGrammarInvoker
    iMathGrammarInvoker = new IMathGrammarInvoker();
    
    
    //
    // static initializer
    //
    static {
        // Registers the math services so that VO_MathGrammar can be created.
        ServiceInitializer.initialize();
    }
    
    
    //
    // construction / finalization
    //
    
    // init from native peer
    MathGrammar(Engine engine, long nativeReference) {
        // Package-private, so code outside this package gets a grammar only through create, which
        // supplies the native reference.
        super(engine, nativeReference);
    }    
    
    
    //
    // static methods
    //
    public static final MathGrammar create(Engine engine) {
        // Checked here so that a null engine fails with a clear message instead of during the
        // native call.
        if (engine == null) {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }
        // The engine's native reference and the VO_MathGrammar type value go to
        // Library.createObject, and the long it returns becomes this wrapper's native reference.
        return new MathGrammar(
                engine,
                Library.createObject(
                        engine.getNativeReference(),
                        VO_MATH_T.VO_MathGrammar.getValue()));
    }
    
    
    //
    // public methods
    //
    public final void addColumnarOperationRule  (
            MathSymbol opSymbol,
            MathSymbol lhsSymbol,
            MathSymbol rhsSymbol,
            MathDecimalSeparatorFlag dcFlag,
            MathCancelFlag canFlag,
            MathOperationFlag opFlag) {
        
        // The three flag sets go in as raw bitmasks, so OR-combined values pass through unchanged.
        iMathGrammarInvoker.addColumnarOperationRule(this,
                opSymbol.getValue(),
                lhsSymbol.getValue(),
                rhsSymbol.getValue(),
                dcFlag.getValue(),
                canFlag.getValue(),
                opFlag.getValue());
    }

    /**
     * Defines symbol as lhs, then separator-delimited content, then rhs, in argument order.
     */
    public final void addFenceRule              (
            MathSymbol symbol,
            MathSymbol lhsSymbol,
            MathSymbol separatorSymbol, 
            MathSymbol rhsSymbol) {
        
        // The four symbols are unwrapped in parameter order, so the native rule receives lhs,
        // separator and rhs exactly as the caller orders them; a null MathSymbol throws
        // NullPointerException here, before the invoker is reached.
        iMathGrammarInvoker.addFenceRule(this,
                symbol.getValue(),
                lhsSymbol.getValue(),
                separatorSymbol.getValue(),
                rhsSymbol.getValue());
    }
    
    /**
     * The defined symbol is followed by numeratorSymbol and then denominatorSymbol, in the same
     * order in the forwarded call.
     */
    public final void addFractionRule           (
            MathSymbol symbol,
            MathSymbol numeratorSymbol,
            MathSymbol denominatorSymbol) {
        
        iMathGrammarInvoker.addFractionRule(this,
                symbol.getValue(),
                numeratorSymbol.getValue(),
                denominatorSymbol.getValue());
    }
    
    /**
     * lhsSymbol is forwarded before rhsSymbol, matching the left and right halves of the pair.
     */
    public final void addHorizontalPairRule     (
            MathSymbol symbol,
            MathSymbol lhsSymbol,
            MathSymbol rhsSymbol) {
        
        iMathGrammarInvoker.addHorizontalPairRule(this,
                symbol.getValue(),
                lhsSymbol.getValue(),
                rhsSymbol.getValue());
    }
    
    /**
     * Lets targetSymbol derive symbol directly, with no surrounding structure.
     */
    public final void addIdentityRule           (
            MathSymbol targetSymbol,
            MathSymbol symbol) {
        
        // targetSymbol fills the first slot, the one the other rules give to the symbol being
        // defined, so passing the two arguments in reverse defines a different rule.
        iMathGrammarInvoker.addIdentityRule(this,
                targetSymbol.getValue(),
                symbol.getValue());
    }
    
    /**
     * Unlike addFenceRule there is no separator argument, so only three values reach the invoker.
     */
    public final void addLeftFenceRule          (
            MathSymbol symbol,
            MathSymbol lhsSymbol,
            MathSymbol rhsSymbol) {
        
        iMathGrammarInvoker.addLeftFenceRule(this,
                symbol.getValue(),
                lhsSymbol.getValue(),
                rhsSymbol.getValue());
    }
    
    /**
     * Script comes before base here, as in the presubscript, presuperscript, subscript,
     * superscript and underscript rules.
     */
    public final void addOverscriptRule         (
            MathSymbol symbol,
            MathSymbol scriptSymbol,
            MathSymbol baseSymbol) {
        
        iMathGrammarInvoker.addOverscriptRule(this,
                symbol.getValue(),
                scriptSymbol.getValue(),
                baseSymbol.getValue());
    }
    
    public final void addPresubscriptRule       (
            MathSymbol symbol,
            MathSymbol scriptSymbol,
            MathSymbol baseSymbol) {
        
        // Same slot order as addSubscriptRule: defined symbol, then script, then base.
        iMathGrammarInvoker.addPresubscriptRule(this,
                symbol.getValue(),
                scriptSymbol.getValue(),
                baseSymbol.getValue());
    }
    
    public final void addPresuperscriptRule     (
            MathSymbol symbol,
            MathSymbol scriptSymbol,
            MathSymbol baseSymbol) {
        
        iMathGrammarInvoker.addPresuperscriptRule(this,
                symbol.getValue(),
                scriptSymbol.getValue(),
                baseSymbol.getValue());
    }
    
    /**
     * The square root form has a single operand, so only two symbol values are forwarded.
     */
    public final void addSqrtRule               (
            MathSymbol symbol,
            MathSymbol operandSymbol) {
        
        iMathGrammarInvoker.addSqrtRule(this,
                symbol.getValue(),
                operandSymbol.getValue());
    }
    
    public final void addSubscriptRule          (
            MathSymbol symbol,
            MathSymbol subscriptSymbol,
            MathSymbol baseSymbol) {
        
        // subscriptSymbol precedes baseSymbol, the reverse of the base-first order that
        // addSubsuperscriptRule uses.
        iMathGrammarInvoker.addSubscriptRule(this,
                symbol.getValue(),
                subscriptSymbol.getValue(),
                baseSymbol.getValue());
    }
    
    /**
     * Argument order here is base, subscript, superscript, which differs from the single-script
     * rules that put the script first.
     */
    public final void addSubsuperscriptRule     (
            MathSymbol symbol,
            MathSymbol baseSymbol,
            MathSymbol subscriptSymbol,
            MathSymbol superscriptSymbol) {
        
        iMathGrammarInvoker.addSubsuperscriptRule(this,
                symbol.getValue(),
                baseSymbol.getValue(),
                subscriptSymbol.getValue(),
                superscriptSymbol.getValue());
    }
    
    /**
     * Same script-then-base order as addSubscriptRule; both parameters share the MathSymbol type,
     * so the compiler cannot catch a swapped pair.
     */
    public final void addSuperscriptRule        (
            MathSymbol symbol,
            MathSymbol scriptSymbol,
            MathSymbol baseSymbol) {
        
        iMathGrammarInvoker.addSuperscriptRule(this,
                symbol.getValue(),
                scriptSymbol.getValue(),
                baseSymbol.getValue());
    }

    /**
     * Order is base, underscript, overscript.
     */
    public final void addUnderoverscriptRule    (
            MathSymbol symbol,
            MathSymbol baseSymbol,
            MathSymbol underscriptSymbol,
            MathSymbol overscriptSymbol) {
        
        // After the defined symbol come base, underscript and overscript, while addUnderscriptRule
        // and addOverscriptRule put the script before the base.
        iMathGrammarInvoker.addUnderoverscriptRule(this,
                symbol.getValue(),
                baseSymbol.getValue(),
                underscriptSymbol.getValue(),
                overscriptSymbol.getValue());
    }
    
    public final void addUnderscriptRule        (
            MathSymbol symbol,
            MathSymbol scriptSymbol,
            MathSymbol baseSymbol) {
        
        iMathGrammarInvoker.addUnderscriptRule(this,
                symbol.getValue(),
                scriptSymbol.getValue(),
                baseSymbol.getValue());
    }
    
    /**
     * topSymbol is forwarded before bottomSymbol, in parameter order.
     */
    public final void addVerticalPairRule       (
            MathSymbol symbol,
            MathSymbol topSymbol,
            MathSymbol bottomSymbol) {
        
        iMathGrammarInvoker.addVerticalPairRule(this,
                symbol.getValue(),
                topSymbol.getValue(),
                bottomSymbol.getValue());
    }
    
    /**
     * Name bytes are read in the given charset; the String overload below passes text directly.
     */
    public final MathSymbol createNonTerminalSymbol(
            Charset charset, byte[] name) {
        
        // Wraps the value the invoker returns in a new MathSymbol; this object keeps no Java-side
        // list of the symbols it has made.
        return new MathSymbol(
                iMathGrammarInvoker.createNonTerminalSymbol(this, charset, name));
    }
    
    public final MathSymbol createNonTerminalSymbol(String name) {
        // Passes the Java String itself, so no charset is involved in this overload.
        return new MathSymbol(
                iMathGrammarInvoker.createNonTerminalSymbol(this, name));
    }
    
    /**
     * Terminal symbols carry a value as well as a name, and both use the given charset.
     */
    public final MathSymbol createTerminalSymbol(
            Charset charset, byte[] name, byte[] value) {
        
        // The name precedes the value both in the parameters and in the forwarded call, and one
        // charset governs both arrays.
        return new MathSymbol(
                iMathGrammarInvoker.createTerminalSymbol(this, charset, name, value));
    }
    
    public final MathSymbol createTerminalSymbol(String name, String value) {
        // Each call builds a new MathSymbol wrapper around the value returned for this name and
        // value pair.
        return new MathSymbol(
                iMathGrammarInvoker.createTerminalSymbol(this, name, value));
    }
    
    /**
     * Sets the root symbol of the grammar, from which parsing starts.
     */
    public final void setStartSymbol(MathSymbol symbol) {
        // Only the symbol's value crosses to the invoker; a null symbol fails with
        // NullPointerException before that call.
        iMathGrammarInvoker.setStartSymbol(this, symbol.getValue());
    }
}
