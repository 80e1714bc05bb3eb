package dev;

import dev.beans.presentation.BeanPresentationService;

/**
 * Registers the presentation class of a bean's property, one that gives the property's value
 * (a dev.beans.presentation.PropertyPresentation), with the BeanPresentationService.
 */
public class PropertyClassRegistry {

  private static final PropertyClassRegistry fInstance = new PropertyClassRegistry();

  public static PropertyClassRegistry getInstance() {
    return fInstance;
  }

  /**
   * Holds no state; every registration is kept by the BeanPresentationService instance.
   */
  public void register(Class beanClass, String propertyName, Class presentationClass) {
    BeanPresentationService.getInstance().registerPropertyPresentation(beanClass, propertyName, presentationClass);
  }
}
