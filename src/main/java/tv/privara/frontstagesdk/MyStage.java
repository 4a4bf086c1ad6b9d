/*
 * Scene2d stage that draws with its own MySpriteBatch and hands all key events to a
 * KeyboardController. The batch is created in the constructor and disposed together with the
 * stage.
 */
package tv.privara.frontstagesdk;

import com.badlogic.gdx.scenes.scene2d.Stage;

public final class MyStage extends Stage 
{
    private final KeyboardController keyboartdController;
    private final MySpriteBatch batch;

    public MyStage(KeyboardController keyboartdController, float virtualWidth, float virtualHeight, boolean keepAspectRatio) 
    {
    	super(virtualWidth, virtualHeight, keepAspectRatio);
        this.keyboartdController = keyboartdController;
        batch = new MySpriteBatch();
        // The root group draws its children without applying its own transform.
        root.transform = false;
    }

	@Override
	public void dispose() {
		super.dispose();
		batch.dispose();
	}

	@Override
	public void draw() {
		// The camera must be updated before its combined matrix is copied into the batch;
		// otherwise the previous projection is used.
		camera.update();
		
		batch.setProjectionMatrix(camera.combined);

		batch.begin();
		root.draw(batch, 1.f);
		batch.end();
	}
	
	public KeyboardController getKeyboardController()
	{
		return keyboartdController;
	}
	
	@Override
	public MySpriteBatch getSpriteBatch()
	{
		return batch;
	}
	
	@Override
	public boolean keyDown (int keyCode, int repeatCount)
	{
		return keyboartdController.keyDown(keyCode, repeatCount);
	}

	@Override
	public boolean keyUp (int keyCode)
	{
		return keyboartdController.keyUp(keyCode);
	}
}
