/*
 * Holds four optional subclass types and builds a fresh instance of one on each request, by
 * reflection through the no-argument constructor, falling back to the base class whenever the
 * stored type is null.
 */
package tv.privara.frontstagesdk.factories;

import tv.privara.frontstagesdk.authorization.SplashScreen;
import tv.privara.frontstagesdk.cache.hub.HubBuilder;

public class CustomerAbstractFactory {

	/**
	 * Any of these four fields may be null, which selects the base class instead of a subclass.
	 */
	private Class<? extends GLBaseScreenFactory> mScreenFactoryClazz;
	private Class<? extends GLBaseScreenConfiguratorFactory> mScreenConfiguratorFactoryClazz;
	private Class<? extends SplashScreen> mSplashScreenClazz;
	private Class<? extends HubBuilder> mHubBuilderClazz;

	public CustomerAbstractFactory(Class<? extends GLBaseScreenFactory> clazz,
			Class<? extends GLBaseScreenConfiguratorFactory> configuratorFactory,
			Class<? extends SplashScreen> splashScreenClazz,
			Class<? extends HubBuilder> hubBuilderClazz) {
		mScreenFactoryClazz = clazz;
		mScreenConfiguratorFactoryClazz = configuratorFactory;
		mSplashScreenClazz = splashScreenClazz;
		mHubBuilderClazz = hubBuilderClazz;
	}
	
	public SplashScreenFactory getSplashScreenFactory(){
		return new SplashScreenFactory() {
			
			@Override
			public SplashScreen getSplashScreen() {
				if (mSplashScreenClazz!= null) {
					try {
						return mSplashScreenClazz.newInstance();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				return new SplashScreen();
			}


		};
	}	
	
	/**
	 * Unlike the splash path, reflection failures here propagate to the caller as checked
	 * exceptions instead of falling back.
	 */
	public HubBuilder getHubBuilder()throws IllegalAccessException, InstantiationException {
		if(mHubBuilderClazz==null){
			return new HubBuilder();
		}
		return mHubBuilderClazz.newInstance();
	}

	public GLBaseScreenConfiguratorFactory getScreenConfiguratorFactory()throws IllegalAccessException, InstantiationException {
		if(mScreenConfiguratorFactoryClazz==null){
			return new GLBaseScreenConfiguratorFactory();
		}else{
			return mScreenConfiguratorFactoryClazz.newInstance();
		}
	}	
	
	public GLBaseScreenFactory getScreenFactory()throws IllegalAccessException, InstantiationException {
		if(mScreenFactoryClazz==null){
			return new GLBaseScreenFactory();
		}else{
			return mScreenFactoryClazz.newInstance();
		}
	}


}
