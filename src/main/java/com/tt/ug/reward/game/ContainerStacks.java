package com.tt.ug.reward.game;

import java.util.Stack;

/**
 * Per-thread stacks that ContainerManager pushes and pops around container creation.
 */
public class ContainerStacks {

    // initialValue hands out a fresh instance for each thread
    public static final ThreadLocal<ArgumentStack> argStacks = new ThreadLocal<ArgumentStack>() {

        public ArgumentStack argumentStack = new ArgumentStack();

        @Override
        public ArgumentStack initialValue() {
            return new ArgumentStack();
        }

        public ArgumentStack getArgumentStack() {
            return argumentStack;
        }
    };

    public static final ThreadLocal<ScopeStack> scopeStacks = new ThreadLocal<ScopeStack>() {

        // As with argStacks, initialValue hands out a fresh instance, so get() yields a separate
        // ScopeStack on every thread.
        public ScopeStack scopeStack = new ScopeStack();

        @Override
        public ScopeStack initialValue() {
            return new ScopeStack();
        }

        public ScopeStack getScopeStack() {
            return scopeStack;
        }
    };

    /** The name ExtendableWebChromeClient uses for scopeStacks. */
    public static final ThreadLocal<ScopeStack> currentScopeStack = scopeStacks;

    public static class ScopeStack {

        public Stack stack = new Stack();

        public void pushScope() {
            // Only the depth matters; each scope is a null marker.
            stack.push(null);
        }

        public void popScope() {
            // Throws EmptyStackException if no scope was pushed.
            stack.pop();
        }

    }

    public static class ArgumentStack {

        public Stack<ContainerArgument[]> stack = new Stack<>();

        public void popArguments() {
            // Throws EmptyStackException when empty, so each pop must match a push.
            stack.pop();
        }

        public void pushArguments(ContainerArgument[] args) {
            stack.push(args);
        }

        public ContainerArgument[] peekArguments() {
            // Returns null on an empty stack instead of throwing.
            return stack.empty() ? null : stack.peek();
        }


    }
}
