package net.galtevel.kitegameengine2d.example;

import android.app.Activity;
import android.os.Bundle;

/**
 * 예제 게임의 Activity : 화면 전체를 예제 GameView로 채운다.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ExampleGameView(this));
    }
}
