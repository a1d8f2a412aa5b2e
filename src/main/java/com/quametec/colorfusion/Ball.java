/*
 * A pooled ball travels across the board each frame, drawn as an additive-blended sprite with a
 * trailing particle system. Its logical position lives on a separate origin entity, which getX,
 * getY and setPosition read and write. launch sets direction, speed and color and enables particle
 * spawning, and that spawn flag is also what onManagedUpdate checks before moving the ball. Each
 * frame the ball moves, then resolveCollisions sweeps the 72-pixel grid cells crossed since the
 * last resolved point and lets GameScene pieces act on it, sweeping again from a piece's centre
 * when setTarget was called. release, and releaseIfOffScreen when no finishListener is set, stop
 * spawning, hide the sprite, return the ball to the scene's pool and decrement the scene's active
 * ball count.
 */
package com.quametec.colorfusion;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleModifier;
import org.andengine.entity.particle.modifier.OffCameraExpireParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.quametec.colorfusion.pieces.Piece;
import com.quametec.ui.BlendInitializer;

/**
 * <p>
 * Ball is a moving particle/sprite that runs through the board.
 */
public class Ball extends Entity {

    /**
     * launch copies this into speed on every launch, and it is a non-final static, so changing it
     * affects all later launches.
     */
    public static int BASE_SPEED = 300; // pixels per second

    /**
     * onManagedUpdate reads this for the off-screen bounds, so setCamera must run before a
     * launched ball is updated.
     */
    private Camera camera;
    public int dirX, dirY;
    /**
     * End point of the last resolved sweep; resolveCollisions copies it into prevX and prevY as
     * the start of the next sweep.
     */
    public float targetX, targetY;
    public float prevX, prevY;
    public float speed = BASE_SPEED;
    /**
     * Id of the piece that last accepted the ball; that piece is skipped until another piece
     * accepts, so one cell is not applied twice in a row.
     */
    public int lastCellId = 0;
    public int colorIndex;
    /**
     * Makes both release methods do nothing once the ball is freed; launch clears it.
     */
    private boolean released = false;

    /**
     * These are passed to the particle system as its minimum and maximum spawn rate and its
     * particle cap.
     */
    final float minEmitRange = 10;
    final float maxEmitRange = 30;
    final int particleCount = 70;
    /**
     * Set to true only by setTarget and cleared by the first piece that accepts the ball in
     * resolveCollisions.
     */
    private boolean hasTarget = false;
    /**
     * Loop flag for onManagedUpdate: true means resolveCollisions must sweep again from a new
     * target.
     */
    private boolean pathPending = false;
    /**
     * Holds the ball's position; this entity's own position is set to 0,0 in the constructor and
     * the overridden setPosition never moves it.
     */
    private Entity origin;
    private Sprite sprite;
    private PointParticleEmitter emitter;
    private SpriteParticleSystem particles;
    private ColorParticleInitializer colorInitializer;
    private IEntityModifierListener finishListener;
    /**
     * Number of release calls needed before the ball is freed; with 1, the first call frees it.
     */
    public int lifeCount = 1;

    public Ball(VertexBufferObjectManager vbo) {
        super();

        TexturePackTextureRegionLibrary regions = GameResources.getInstance().mainRegions;

        // Because the entity stays at 0,0, the sprite and particles attached to it use the same
        // coordinates that origin stores.
        mX = 0;
        mY = 0;

        // origin is not attached as a child; it only stores coordinates.
        origin = new Entity(-100, -100);
        sprite = new Sprite(-100, -100, regions.get(24), vbo);
        sprite.setScale(1f);
        // GL_SRC_ALPHA with GL_ONE gives additive blending, which brightens whatever is drawn
        // beneath.
        sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        attachChild(sprite);

        // The emitter starts far off screen and spawning stays off until launch, so a fresh ball
        // shows no trail.
        emitter = new PointParticleEmitter(-1000, -1000);
        particles = new SpriteParticleSystem(emitter, minEmitRange, maxEmitRange,
                particleCount, GameResources.getInstance().mainRegions.get(23), vbo);
        particles.addParticleInitializer(new BlendInitializer(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));

        colorInitializer = new ColorParticleInitializer(1f, 1f, 1f);
        particles.addParticleInitializer(colorInitializer);
        // Each particle lives 0.7 s, shrinks from scale 1.8 to 0 over that time and fades alpha
        // from 0.7 toward 0 over 1 s, so it expires at about 0.21 alpha.
        particles.addParticleModifier(new ExpireParticleModifier(0.7f));
        particles.addParticleModifier(new ScaleParticleModifier(0f, 0.7f, 1.8f, 0));
        particles.addParticleModifier(new AlphaParticleModifier(0, 1f, 0.7f, 0f));
        particles.setParticlesSpawnEnabled(false);
        attachChild(particles);

    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        // Each call adds one more off-camera expiry modifier, so call it once per ball, as
        // BallPool does when it allocates a ball.
        particles.addParticleModifier(new OffCameraExpireParticleModifier(this.camera));
    }

    @Override
    public void setColor(float r, float g, float b) {
        // The inherited setColor is not called, so only origin, the sprite and newly spawned
        // particles take the color; particles already alive keep theirs.
        origin.setColor(r, g, b);
        sprite.setColor(r, g, b);
        // The initializer is replaced rather than edited, so only particles spawned after this
        // call use r, g, b.
        particles.removeParticleInitializer(colorInitializer);
        colorInitializer = new ColorParticleInitializer(r, g, b);
        particles.addParticleInitializer(colorInitializer);
        sprite.setColor(r, g, b);
    }

    /**
     * Launch a new ball. This method sets the ball's direction and color and
     * makes it move.
     * 
     * @param dirX
     *            Horizontal direction to move in.
     * @param dirY
     *            Vertical direction to move in.
     * @param colorIndex
     *            Index to set the color (from {@link Piece}).
     */
    public Ball launch(int dirX, int dirY, int colorIndex) {
        // dirX and dirY act as velocity multipliers in moveTowardsTarget. For example, with (1,
        // 0), speed 300 and a 0.016 s frame, the ball moves 4.8 px right.
        this.released = false;
        this.dirX = dirX;
        this.dirY = dirY;
        this.colorIndex = colorIndex;
        this.speed = BASE_SPEED;

        particles.reset();
        // colorIndex must be a valid index into the Piece color arrays, or the array access
        // throws.
        setColor(Piece.COLOR_R[colorIndex], Piece.COLOR_G[colorIndex], Piece.COLOR_B[colorIndex]);
        // Turning spawning on is what makes onManagedUpdate start moving the ball.
        particles.setParticlesSpawnEnabled(true);
        sprite.setVisible(true);
        return this;
    }

    @Override
    public float getX() {
        // Reads the position from origin, not from this entity, which stays at 0,0.
        return this.origin.getX();
    }

    @Override
    public float getY() {
        return this.origin.getY();
    }

    @Override
    public void setPosition(float pX, float pY) {
        // Only origin moves here; moveTowardsTarget then moves the sprite and emitter to match.
        this.origin.setPosition(pX, pY);
    }

    /**
     * Changes direction at once and arms hasTarget, so resolveCollisions snaps the next target to
     * the centre of the piece that accepts the ball and sweeps again from there.
     */
    public Ball setTarget(int dirX, int dirY) {
        this.hasTarget = true;
        this.dirX = dirX;
        this.dirY = dirY;
        return this;
    }

    private void moveTowardsTarget(float deltaSecs) {
        this.setPosition(this.getX() + dirX * speed * deltaSecs, this.getY() + dirY * speed
                * deltaSecs);
        // The emitter sits 32 px up and left of the position, and the sprite is centred on it by
        // subtracting half its width and height.
        this.emitter.setCenter(this.getX() - 32, this.getY() - 32);
        this.sprite.setPosition(this.getX() - this.sprite.getWidth() / 2,
                this.getY() - this.sprite.getHeight() / 2);
    }

    /**
     * The sweep starts at the last resolved target, not at last frame's position, so every cell
     * crossed since then is checked; with no redirect, the current position becomes the start of
     * the next sweep.
     */
    private void resolveCollisions() {
        // check for collisions in between
        this.prevX = this.targetX;
        this.prevY = this.targetY;
        this.pathPending = false;

        // check for collision on current cell
        int directionCol = (this.prevX > this.getX()) ? -1 : 1;
        int directionRow = (this.prevY > this.getY()) ? -1 : 1;
        
        // Cells are 72 px, and equal start and end coordinates step +1, which still visits that
        // one cell; the int cast truncates toward zero, so x 150 is column 2 and x -10 is column
        // 0.
        int startCol = (int)(this.prevX / 72f);
        // Comparing col*direction with end*direction lets one test serve both directions: going
        // from 150 to 100, direction -1 visits columns 2 and 1, then stops at column 0 because 0 >
        // -1.
        for (int col = startCol; col*directionCol <= ((int)(this.getX() / 72f))*directionCol; col += directionCol ) {
            
            int startRow = (int)(this.prevY / 72f);
            for (int row = startRow; row*directionRow <= ((int)(this.getY() / 72f))*directionRow; row += directionRow) {
                Piece piece = GameScene.getInstance().pieceAt(col, row);
                // apply is called only for a non-null piece whose id differs from lastCellId, and
                // the id is recorded only when apply returns true.
                if (piece != null && piece.id != this.lastCellId && piece.apply(this)) {
                    this.lastCellId = piece.id;
                    if (this.hasTarget) {
                        this.hasTarget = false;
                        // Adding 36, half a 72 px cell, makes the target the piece's centre, where
                        // the next sweep starts; returning leaves pathPending true, so
                        // onManagedUpdate runs resolveCollisions again.
                        this.targetX = piece.getX()
                                + 36f;
                        this.targetY = piece.getY()
                                + 36f;
                        this.pathPending = true;
                        return;
                    }
                }
            }

        }
        // this is the default target
        this.targetX = this.getX();
        this.targetY = this.getY();
    }

    @Override
    public void onManagedUpdate(float deltaSecs) {
        // Only launched, unreleased balls have spawning enabled, so only they move and collide.
        if (this.particles.isParticlesSpawnEnabled()) {
            // move the ball between targets
            moveTowardsTarget(deltaSecs);
            // pathPending starts true so at least one sweep runs; each redirect uses up hasTarget,
            // so the loop ends unless setTarget is called again during a sweep.
            pathPending = true;
            while (pathPending) {
                resolveCollisions();
            }
            // release the particle if outside the screen
            if (this.getX() < -100 || this.getX() > this.camera.getWidth() + 100) {
                // Reached when x is more than 100 px past a side edge; with a 720 px wide camera
                // that means x < -100 or x > 820.
                releaseIfOffScreen();
            } else if (this.getY() < -100 || this.getY() > this.camera.getHeight() + 100) {
                releaseIfOffScreen();
            }
        }
        // The children, sprite and particle system, update after the move.
        super.onManagedUpdate(deltaSecs);
    }

    public int[] getDirection() {
        // Returns a new array, so changing it does not change the ball's direction.
        return new int[] {this.dirX, this.dirY};
    }

    /**
     * Guarded by released, so calls after the ball is freed do nothing. When activeBallCount reaches
     * 0 and no restart is requested, restartTimer is set to a non-zero value.
     */
    public void release() {
        
        if(!released) {
            // lifeCount drops on every call before the ball is freed; with lifeCount 2, the first
            // call leaves 1 and returns, and the second call frees the ball.
            if(--lifeCount > 0) {
                return;
            }
            released = true;

            particles.setParticlesSpawnEnabled(false);
            sprite.setVisible(false);
            // The ball is queued for removal from the scene and returned to the pool in the same
            // step; a pooled ball comes back into play through launch.
            GameScene.getInstance().effectsToRemove.add(this);
            GameScene.getInstance().pool.recyclePoolItem(this);
            
            GameScene.getInstance().activeBallCount--;
            if(GameScene.getInstance().activeBallCount == 0 && !GameScene.getInstance().restartRequested) {
                GameScene.getInstance().restartTimer = 0.001f;
            }
        }
    }
    
    /**
     * Ignores lifeCount and frees the ball at once. If finishListener is set, it receives a null
     * modifier and the pool and activeBallCount are left untouched here.
     */
    public void releaseIfOffScreen() {
        if (!released) {
            released = true;

            particles.setParticlesSpawnEnabled(false);
            sprite.setVisible(false);
            if (finishListener != null) {
                finishListener.onModifierFinished(null, this);
            } else {
                GameScene.getInstance().effectsToRemove.add(this);
                GameScene.getInstance().pool.recyclePoolItem(this);
                
                GameScene.getInstance().activeBallCount--;
                if(GameScene.getInstance().activeBallCount == 0 && !GameScene.getInstance().restartRequested) {
                    GameScene.getInstance().restartTimer = 0.001f;
                }
            }
        }
    }
}
