/*
 * Routes container creation through an extension hook when the ConfigHolder flag is on; that flag
 * is read once, when EnabledHolder loads. With the flag off, every public creation override runs
 * the base manager's behaviour unchanged. With it on, ExtensionDispatcher is asked for a handler
 * under CREATE_CONTAINER or NEW_CONTAINER, and a ContainerProxy result takes over the call while a
 * scope is pushed on the calling thread's ScopeStack. Proxies can pass the call on to further
 * proxies, and the last one reaches base behaviour through the static bridges and the private
 * super-calling methods.
 */
package com.tt.ug.reward.game;

import android.content.Context;

public class ContainerManager extends BaseContainerManager {

  /**
   * Each method first asks the dispatcher for another handler and delegates to it when it is also
   * a proxy, so handlers form a chain whose end falls back to the manager's base creation.
   */
  public static abstract class ContainerProxy extends ExtensionCall<ContainerManager> implements ContainerFactory {

    @Override
    public <T extends ContainerFeature.Option> T getFeature(Class<T> option) {
      // Feature lookup is not chained and goes straight to the manager.
      return getManager().getFeature(option);
    }

    public <T extends BaseContainer> T newContainer(Context context, Class<T> type) {
      // Unlike the manager's own dispatch, this one passes the proxy itself as well as the name;
      // any result that is not a ContainerProxy ends the chain.
      final ExtensionCall<ContainerManager> call = ExtensionDispatcher.dispatch(getExtendableContext(), this, ContainerManager.NEW_CONTAINER);
      if (call instanceof ContainerProxy) {
        return ((ContainerProxy) call).newContainer(context, type);
      }
      // The bridge reaches super.newContainer, not the manager's override, so the end of the chain
      // starts no new dispatch; the cast to T is unchecked.
      return (T) ContainerManager.newContainerOfType(getManager(), context, type);
    }

    @Override
    public <T extends BaseContainer> T create(Context context, Class<T> type) {
      // Uses CREATE_CONTAINER, the same name as both createContainer overloads, so all three look
      // up handlers under one name.
      final ExtensionCall<ContainerManager> call = ExtensionDispatcher.dispatch(getExtendableContext(), this, CREATE_CONTAINER);
      if (call instanceof ContainerProxy) {
        return ((ContainerProxy) call).create(context, type);
      }
      return (T) ContainerManager.createContainerOfType(getManager(), context, type);
    }

    @Override
    public BaseContainer create(Context context) {
      // Goes through createContainer so the typeless create follows the same chain as
      // createContainer(context).
      return createContainer(context);
    }

    @Override
    public BaseContainer create(Context context, ContainerParams params) {
      return createContainer(context, params);
    }

    @Override
    public ContainerWebView createContainer(Context context) {
      final ExtensionCall<ContainerManager> call = ExtensionDispatcher.dispatch(getExtendableContext(), this, CREATE_CONTAINER);
      if (call instanceof ContainerProxy) {
        return ((ContainerProxy) call).createContainer(context);
      }

      return ContainerManager.createContainer(getManager(), context);
    }

    @Override
    public ContainerWebView createContainer(Context context, ContainerParams params) {
      ExtensionCall<ContainerManager> call = ExtensionDispatcher.dispatch(getExtendableContext(), this, CREATE_CONTAINER);
      if (call instanceof ContainerProxy) {
        return ((ContainerProxy) call).createContainer(context, params);
      }

      return ContainerManager.createContainerWithParams(getManager(), context, params);
    }
  }

  /**
   * CREATE_CONTAINER is the dispatch name for create(context, type) and both createContainer
   * overloads; NEW_CONTAINER is used only by newContainer.
   */
  public static final String CREATE_CONTAINER = "createContainer";

  public static final String NEW_CONTAINER = "newContainer";

  /**
   * Static bridges let a proxy, which holds only the manager, call its private super-calling
   * methods and so get base behaviour without re-entering the overrides.
   */
  public static BaseContainer createContainerOfType(ContainerManager callback, Context context, Class type) {
    return callback.createOfTypeViaSuper(context, type);
  }

  public static ContainerWebView createContainer(ContainerManager callback, Context context) {
    return callback.createContainerViaSuper(context);
  }

  public static ContainerWebView createContainerWithParams(ContainerManager callback, Context context, ContainerParams params) {
    return callback.createContainerFromParams(context, params);
  }


  public static BaseContainer newContainerOfType(ContainerManager callback, Context context, Class type) {
    return callback.newContainerOfType(context, type);
  }

  /**
   * Calling super here skips the flag check and dispatch in this class's override of the same
   * method.
   */
  private ContainerWebView createContainerFromParams(Context context, ContainerParams params) {
    return super.createContainer(context, params);
  }

  private <T extends BaseContainer> T newContainerOfType(Context context, Class<T> containerType) {
    return super.newContainer(context, containerType);
  }

  /**
   * Routed to the createContainer override, so this create is also subject to the flag and
   * dispatch.
   */
  @Override
  public BaseContainer create(Context context) {
    return createContainer(context);
  }

  @Override
  public <T extends BaseContainer> T newContainer(Context context, Class<T> containerType) {
    // Flag off: behave exactly as the base manager, with no dispatch and no scope push.
    if (!ConfigHolder.isEnabled()) {
      return super.newContainer(context, containerType);
    }

    // No proxy argument here: the manager starts the chain, while proxies continue it by passing
    // themselves.
    ExtensionCall<ContainerManager> call = ExtensionDispatcher.dispatch(getExtendableContext(), ContainerManager.NEW_CONTAINER);
    if (call instanceof ContainerProxy) {
      // The pushed entry is null, so only the stack depth records that a proxy-driven creation is
      // running on this thread; the pop after the call pairs with this push.
      ContainerStacks.scopeStacks.get().pushScope();
      T container = ((ContainerProxy) call).newContainer(context, containerType);

      ContainerStacks.scopeStacks.get().popScope();

      return container;
    }

    // No proxy handler: fall back to the base manager, as with the flag off.
    return super.newContainer(context, containerType);
  }

  private <T extends BaseContainer> T createOfTypeViaSuper(Context context, Class<T> containerType) {
    return super.create(context, containerType);
  }

  /**
   * Routed to the createContainer override, so the flag and dispatch apply here too.
   */
  @Override
  public BaseContainer create(Context context, ContainerParams params) {
    return createContainer(context, params);
  }

  private ContainerWebView createContainerViaSuper(Context context) {
    return super.createContainer(context);
  }

  @Override
  public ContainerWebView createContainer(Context context, ContainerParams params) {
    if (!ConfigHolder.isEnabled()) {
      return super.createContainer(context, params);
    }

    ExtensionCall<ContainerManager> call = ExtensionDispatcher.dispatch(getExtendableContext(), ContainerManager.CREATE_CONTAINER);
    if (call instanceof ContainerProxy) {

      ContainerStacks.scopeStacks.get().pushScope();

      ContainerWebView container = ((ContainerProxy) call).createContainer(context, params);

      ContainerStacks.scopeStacks.get().popScope();

      return container;
    }

    return super.createContainer(context, params);
  }

  /**
   * The arguments sit on this thread's ArgumentStack only while create runs, so code it reaches
   * can read them with peekArguments; nested calls stack, with the innermost on top. Called with
   * no arguments, the pushed array is empty rather than null.
   */
  public <T extends BaseContainer> T createWithArgs(Context context, Class<T> containerType, ContainerArgument... args) {

    ContainerStacks.argStacks.get().pushArguments(args);

    // Calls the override, so the flag check and dispatch still apply.
    T container = create(context, containerType);

    ContainerStacks.argStacks.get().popArguments();

    return container;
  }

  /**
   * Same as createWithArgs, but the arguments wrap the params overload of createContainer.
   */
  public ContainerWebView createContainerWithArgs(Context context, ContainerParams params, ContainerArgument... args) {

    ContainerStacks.argStacks.get().pushArguments(args);

    ContainerWebView container = createContainer(context, params);

    ContainerStacks.argStacks.get().popArguments();


    return container;
  }

  @Override
  public <T extends BaseContainer> T create(Context context, Class<T> containerType) {

    if (!ConfigHolder.isEnabled()) {
      return super.create(context, containerType);
    }
    // Dispatch and fallback work as in newContainer, under CREATE_CONTAINER.
    ExtensionCall<ContainerManager> call = ExtensionDispatcher.dispatch(getExtendableContext(), ContainerManager.CREATE_CONTAINER);
    if (call instanceof ContainerProxy) {
      ContainerStacks.scopeStacks.get().pushScope();
      T container = ((ContainerProxy) call).create(context, containerType);
      ContainerStacks.scopeStacks.get().popScope();
      return container;
    }
    return super.create(context, containerType);
  }

  @Override
  public ContainerWebView createContainer(Context context) {

    if (!ConfigHolder.isEnabled()) {
      return super.createContainer(context);
    }
    ExtensionCall<ContainerManager> call = ExtensionDispatcher.dispatch(getExtendableContext(), ContainerManager.CREATE_CONTAINER);
    if (call instanceof ContainerProxy) {

      ContainerStacks.scopeStacks.get().pushScope();

      ContainerWebView container = ((ContainerProxy) call).createContainer(context);

      ContainerStacks.scopeStacks.get().popScope();

      return container;
    }

    return super.createContainer(context);
  }

  /**
   * Params-less counterpart; the arguments are popped as soon as createContainer returns.
   */
  public ContainerWebView createContainerWithArgs(Context context, ContainerArgument... args) {

    ContainerStacks.argStacks.get().pushArguments(args);

    ContainerWebView container = createContainer(context);

    ContainerStacks.argStacks.get().popArguments();

    return container;
  }

}
