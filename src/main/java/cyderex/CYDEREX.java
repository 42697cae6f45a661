/*
 * Drives a Robocode AdvancedRobot that picks one target, moves by anti-gravity while more than one
 * enemy is alive (or when movement_surf_backup is set), wave-surfs in one-on-one, and aims with
 * whichever of four guns has the most virtual hits. run() loops once per tick: it sets the radar
 * turn and the anti-gravity turn and distance, then calls execute(). onScannedRobot does the rest
 * for each scan. It records the enemy through checkEnemy, reselects the target, creates and prunes
 * enemy waves, steers using getDanger, computes four firing angles and records virtual bullets.
 * Statistics live in static arrays indexed by getEnemy(), the target's slot in enemies, while
 * waves and bullets sit in per-instance lists that init() creates from the constructor.
 */
package cyderex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;
import robocode.util.Utils;

public class CYDEREX extends AdvancedRobot{
    
    /**
     * Bins per guess-factor segment; GFWave.check and ASWave.check loop over this count, so it
     * must equal the length of every slice they update.
     */
    private static int GF_BINS              = 30;
    /**
     * Distance segments of 100 px each; target_gf_normal rounds distance/100 and target_gf_ra
     * truncates it, so the index stays in range while the target is closer than 2450 px and 2500
     * px respectively.
     */
    private static int GF_SEGMENTS_DIST     = 25;
    /**
     * Capacity of enemies and the size of the first index of every static statistics table;
     * checkEnemy puts each new name in the first empty slot.
     */
    private static int MAX_ENEMIES          = 30;
    /**
     * Gun count; run() fills Guns in index order and onScannedRobot fills fire_angle in the same
     * order, so index i means the same gun in vg_statistics, virtual bullets and onPaint.
     */
    private static int NO_OF_GUNS           = 4;
    /**
     * Length in pixels of the probe ray that swm keeps inside rf when bending movement away from
     * walls.
     */
    private static int SW                   = 160;
    /**
     * Inset of the four attracting corner points in the anti-gravity sum.
     */
    private static double AG_CORNER_DIST    = 20;
    /**
     * Number of weak repelling points placed at random positions on each anti-gravity tick.
     */
    private static int AG_RANDOM_POINTS     = 5;
    /**
     * Orbit directions for getDanger and swm; the sign decides which way swm rotates a heading and
     * which side of the wave origin the tangent points to.
     */
    private static final int LEFT           = -1;
    private static final int RIGHT          = 1;
   
    /**
     * Per-subsystem switches for db() output: general, anti-gravity, surfing, both guess-factor
     * guns and virtual guns.
     */
    private static boolean DEBUG_GN         = false;
    private static boolean DEBUG_AG         = true;
    private static boolean DEBUG_WS         = false;
    private static boolean DEBUG_GF         = false;
    private static boolean DEBUG_GF_AS      = false;
    private static boolean DEBUG_VG         = false;
    /**
     * TARGETING off skips all aiming and virtual bullets; TARGETING_FIRE off keeps aiming and
     * virtual bullets but never calls setFire, so the gun statistics still grow.
     */
    private static boolean TARGETING        = true;
    private static boolean TARGETING_FIRE   = true;
    private static boolean MOVEMENT         = true;
    /**
     * MOVEMENT_WS gates the surfing block in onScannedRobot and MOVEMENT_AG gates the anti-gravity
     * block in run().
     */
    private static boolean MOVEMENT_WS      = true;
    private static boolean MOVEMENT_AG      = true;
    
    /**
     * Tally of round ends indexed by how many opponents were still alive; it is sized from
     * getOthers()+1 on the first run() and, being static, it is shared by later instances.
     */
    private static int[] DEBUG_RECORDS;
    
    // enemyrobot object for our target
    private EnemyRobot target;
    /**
     * Previous scan of the target; the energy difference between it and target is how
     * onScannedRobot detects an enemy shot.
     */
    private EnemyRobot target_last;
    
    // known enemies, including destroyed ones
    private EnemyRobot[] enemies;
    
    // battlefield size and gun cooling rate
    private double bw_height, bw_width;
    /**
     * Read once in run(); gun heat divided by it estimates the ticks left until the gun can fire.
     */
    private double gun_cooling_rate;
    
    /**
     * run() applies this turn and then resets it to infinity before execute(), so the radar keeps
     * spinning unless a scan of the target during that execute() stores a lock angle.
     */
    private double radarturn;
    /**
     * While true, anti-gravity runs even with one opponent left; it starts true, and in one-on-one
     * each scan sets it to whether a wave is coming and the target is within 200 px.
     */
    private boolean movement_surf_backup;
    
    /**
     * Anti-gravity sources for the current tick; run() fills it and then replaces it with an empty
     * list after the force sum.
     */
    private ArrayList AGPoints;
    
    // surf waves
    private ArrayList sea_waves;
    /**
     * Newest-first histories of the bearing from the enemy to us and of its lateral direction;
     * only the size of sea_d is read, and shot detection waits until it holds three entries.
     */
    private ArrayList sea_bear;
    private ArrayList sea_d;
    
    private static int WS_BINS = 30;
    
    // for surf statistics -- record bullet hits from enemy!
    // used to dodge ;)
    private static double[][] surf_statistics = new double[MAX_ENEMIES][WS_BINS];
    
    /**
     * rf is the battlefield inset by about a robot half-width (18 px), set in run() from bw_width
     * and bw_height.
     */
    private static Rectangle2D.Double rf = new Rectangle2D.Double(19,19,
                                            763, 563);
    
    // guns
    private Gun[] Guns;
    /*
        0: Head On Targetting Gun
        1: Linear Targetting Gun
        2: Guess-Factor (Normal) Targetting Gun
        3: Guess-Factor (Anti-Surfer) Targetting Gun
    */
    private static int[][] vg_statistics = new int[MAX_ENEMIES][NO_OF_GUNS];
    
    // virtual bullets
    private ArrayList virtualbullets;
    
    // for guess factor gun (guessfactor segmentation by distance)
    private static double[][][] gf_statistics = new double[MAX_ENEMIES]
                                        [GF_SEGMENTS_DIST][GF_BINS];
    /**
     * Pending GFWaves for the current target; they share segment arrays with gf_statistics and are
     * cleared on a target switch.
     */
    private ArrayList gf_waves;
    /**
     * Running sum of the bullet powers of broken ASWaves; ASWave.check weights old bin values by
     * it, and because it is static it is shared by every enemy and every segment.
     */
    private static double HISTORY_DEPTH = 0;
    
    // for guess factor gun (simulated anti surfer)
    private static double[][][] gf_ra_statistics = new double[MAX_ENEMIES]
                                        [GF_SEGMENTS_DIST][GF_BINS];
    private ArrayList gf_ra_waves;
    
    /**
     * init() only allocates the Guns array, so the four Gun objects are created here before any
     * handler reads their names or colours.
     */
    public void run() 
    {
        Guns[0] = new Gun("Head-On", Color.red);
        Guns[1] = new Gun("Linear", Color.green);
        Guns[2] = new Gun("Guess-Factor (Normal)", Color.blue);
        Guns[3] = new Gun("Guess-Factor (Anti-Surfer)", Color.cyan);
        
        setColors(new Color(0x464D6A), new Color(0x464D6A), new Color(0x464D6A));
        
        // Decouples radar from gun and gun from body, so radar and gun angles computed against
        // their own headings are not disturbed when the body turns.
        setAdjustRadarForGunTurn(true);
        setAdjustGunForRobotTurn(true);
        
        bw_height = getBattleFieldHeight();
        bw_width  = getBattleFieldWidth();
        // Field inset by 19 px on each side; for an 800 by 600 field it matches the initial value
        // of 19, 19, 763, 563.
        rf = new Rectangle2D.Double(19, 19, bw_width - 37, bw_height - 37);
        
        gun_cooling_rate = getGunCoolingRate();
        
        if(DEBUG_RECORDS == null) DEBUG_RECORDS = new int[getOthers()+1];
        
        while(true)
        {
            setTurnRadarRightRadians(radarturn);
            
            // Anti-gravity sums repulsion from living enemies, a random centre point and random
            // weak points, attraction to the corners, and wall terms, then drives along the
            // resulting vector.
            if(MOVEMENT_AG && (getOthers() > 1 || movement_surf_backup))
            {
                double fx = 0;
                double fy = 0;
                
                // The loop stops at the first null slot, which works because checkEnemy fills
                // enemies without gaps; dead enemies keep their slot but are skipped.
                for(int i=0; i<MAX_ENEMIES && enemies[i] != null; i++)
                {
                    if(enemies[i].dead) continue;
                    
                    // Energy over squared distance. Example: 100 energy at 400 px gives 0.000625.
                    // Positive forces push away from their point (the -sin/-cos sums below); the
                    // negative corner forces pull toward theirs.
                    double v = enemies[i].energy / (Math.pow(getX()-enemies[i].x,2) + Math.pow(getY() - enemies[i].y,2));
                    
                    db("V: " + v, DEBUG_AG);
                    AGPoints.add(new AGPoint( enemies[i].x, enemies[i].y, v));
                }

                // Centre point whose strength is random in [0, 200) divided by a term built from
                // our offsets to the top-right corner, so its push is strongest near that corner.
                AGPoints.add(new AGPoint( bw_width/2, bw_height/2, (Math.random()*200) /
                                        (Math.pow(bw_width - getX(),2) + Math.pow(bw_height - getY(),3))));
                                        
                // A negative force pulls toward the point, so each corner 20 px in from the walls
                // attracts us slightly.
                AGPoints.add(new AGPoint( AG_CORNER_DIST, AG_CORNER_DIST, -0.05));
                AGPoints.add(new AGPoint( AG_CORNER_DIST, bw_height - AG_CORNER_DIST, -0.05));
                AGPoints.add(new AGPoint( bw_width - AG_CORNER_DIST, AG_CORNER_DIST, -0.05));
                AGPoints.add(new AGPoint( bw_width - AG_CORNER_DIST, bw_height - AG_CORNER_DIST, -0.05));            
                
                // random antigravity points
                for(int i=0;i< AG_RANDOM_POINTS;i++)
                {
                    // Small random repellers that keep the summed vector from settling into a
                    // fixed point.
                    AGPoints.add( new AGPoint(Math.random()*bw_width, Math.random()*bw_height, 0.0005));
                }
                
                // shift forces away from wall
                fx += 20000/Math.pow(getX()-bw_width,3);
                fy += 20000/Math.pow(getY()-bw_height,3);
                fx += 20000/Math.pow(getX(),3);
                fy += 20000/Math.pow(getY(),3);
                
                for(int i=0;i<AGPoints.size();i++)
                {
                    AGPoint curr_point = (AGPoint)AGPoints.get(i);
                    
                    // atan2(dx, dy) gives a Robocode bearing (0 north, clockwise); subtracting its
                    // sine and cosine times the force moves away from the point when the force is
                    // positive.
                    double force_angle = Math.atan2(curr_point.x - getX(), curr_point.y - getY());
                    
                    fx += -Math.sin(force_angle) * curr_point.force;
                    fy += -Math.cos(force_angle) * curr_point.force;
                }
                
                // Scales the small sums into a travel distance; a net force of 0.001 becomes 10 px
                // for setAhead.
                fx*=10000;
                fy*=10000;
                
                db("FX: " + fx + "|FY:" + fy, DEBUG_AG );
                db("AA:" + r2d(Math.atan2(fx,fy)), DEBUG_AG );
                
                // Turns toward the absolute angle of the force vector, normalised to the shorter
                // way round.
                setTurnRightRadians(normalRelativeAngle(Math.atan2(fx,fy)-getHeadingRadians()));
                setAhead(Math.sqrt(fx*fx+fy*fy));
                
                
                // A fresh list is needed because each tick adds new enemy, centre, corner and
                // random points.
                AGPoints = new ArrayList();
            }
            
            // reset radar move
            radarturn = Double.POSITIVE_INFINITY;
            
            // Ends the tick; this turn's events are delivered during this call, so a radar lock
            // stored by onScannedRobot takes effect on the next loop.
            execute();
        }
    }
    
    /**
     * Handles each scan: map update, target choice, surfing in one-on-one, and aiming and virtual
     * bullets when the scanned robot is the target.
     */
    public void onScannedRobot(ScannedRobotEvent e)
    {
        // update our map
        EnemyRobot Enemy = new EnemyRobot(e);
        
        // Radar offset to the scanned robot, taken before any turn so the lock below can scale it.
        double bradar = Enemy.absbearing - getRadarHeadingRadians();
        
        // Stores or refreshes this robot's record so getEnemy() can find its slot.
        checkEnemy(Enemy);
        
        // check we have a target and it's a valid to take.
        if(target == null || 
        (
            !target.name.equals(Enemy.name) && 
            target.distance/Math.min(bw_width,bw_height) * target.energy/100 >
            Enemy.distance/Math.min(bw_width,bw_height) * Enemy.energy / 100
        ))
        {
            // Switches when the new robot's normalised distance times energy is smaller; on
            // 800x600, a target 400 px away at 100 energy scores 0.67 and loses to one 300 px away
            // at 50 energy scoring 0.25. target_last is also set to the new scan, so the first
            // energy comparison after a switch sees no drop.
            target_last  = Enemy;
            target = Enemy;
            
            // Waves still in flight were aimed at the previous target.
            gf_waves.clear();
            gf_ra_waves.clear();
            
            db("Acquired Target ... " + target.name, DEBUG_GN);
        }
        
        // On each scan of the target the previous scan moves into target_last, so their energy
        // difference is the change between consecutive target scans.
        if(target.name.equals(Enemy.name))
        {
            target_last  = target;
            target = Enemy;
        }
        
        // surfing movement stuff
        if(getOthers() == 1 && MOVEMENT_WS)
        {
            // Entries go in at index 0, so the newest scan is always first.
            sea_bear.add(0,new Double(Enemy.absbearing+Math.PI));
            sea_d.add(0,new Integer(Enemy.rel_direction));
            
            // is enemy firing bullet
            double EnergyDrop = target_last.energy - target.energy;
                
            // enemy has fired?
            if(EnergyDrop <= 3 && EnergyDrop >= 0.1 && 2 < sea_d.size())
            {
                // A drop between 0.1 and 3 is taken as a shot of that power; the wave starts at
                // the target's scanned position with the bearing from the enemy to us and its
                // current lateral direction.
                EnemyWave new_wave  = new EnemyWave( target.x, target.y,
                    target.absbearing+Math.PI, EnergyDrop, target.rel_direction);
                        
                sea_waves.add(new_wave);
            }
                        
            // check() retires a wave whose front has passed more than 50 px beyond our distance
            // from its origin; the i-- keeps the index on the element that shifted into the
            // removed slot.
            for(int i=0;i<sea_waves.size();i++)
            {
                EnemyWave ee = (EnemyWave)sea_waves.get(i);
                    
                if(ee.check())
                {
                    sea_waves.remove(ee);
                    i--;
                }
            }
             
            // Null when no wave qualifies, which skips the steering below and clears
            // movement_surf_backup.
            EnemyWave curr_wave = select_nwave();
            
            // Debug line listing the surf counts for the target's slot.
            String stats = "";
            
            for(int i=0;i<WS_BINS;i++)
            {
                stats += (int)surf_statistics[getEnemy()][i] + ",";
            }
            
            db("WS_STAT: " + stats, DEBUG_WS );
            
            if(curr_wave != null)
            {
                // Predicted danger for orbiting clockwise versus counterclockwise around the wave
                // origin.
                double dl = getDanger(curr_wave,LEFT);
                double dr = getDanger(curr_wave,RIGHT);
                
                db("DL: "+dl+" | DR: " + dr, DEBUG_WS);
                        
                // Bearing from the wave origin to us; subtracting or adding 90 degrees gives the
                // orbit tangent that swm then bends away from walls.
                double da = Math.atan2(getX() - curr_wave.orig_x, getY() - curr_wave.orig_y);
                         
                // get smallest angle        
                da = (dl < dr) ? swm( getX(), getY(),
                        da - Math.PI/2, LEFT ) : swm( getX(), getY(),
                        da + Math.PI/2, RIGHT);
                         
                // make real angle
                da = normalRelativeAngle(da - getHeadingRadians());
                        
                db("DA: " + r2d(da), DEBUG_WS);
                            
                // If the wanted direction is more than 90 degrees off our heading, the robot turns
                // the shorter way and backs up; for example da of -150 degrees turns right 30
                // degrees and backs 100 px, which moves along the wanted direction.
                if(Math.abs(da) > Math.PI/2)
                {
                    if(da < 0)
                    {
                        setTurnRightRadians( Math.PI + da);
                    }
                    else
                    {
                        setTurnLeftRadians( Math.PI - da);
                    }
                            
                    setBack(100);
                }
                else
                {
                    if(da < 0)
                    {
                        setTurnLeftRadians(-da);
                    }
                    else
                    {
                        setTurnRightRadians(da);
                    }
                    
                    setAhead(100);
                }
                
            }
            
            // Anti-gravity takes over in one-on-one only while a wave is coming and the target is
            // within 200 px.
            movement_surf_backup = curr_wave != null && dist(getX(),getY(),target.x,target.y) < 200;
        }
        
        // targeting stuff
        if(target.name.equals(Enemy.name) && (TARGETING))
        {
            // radar lock
            if((getGunHeat() / gun_cooling_rate) < 6 || getOthers() == 1)
            {
                // Radar lock: turning 2.05 times the offset overshoots the enemy so it stays in
                // the beam next tick; the lock applies when the gun is under six ticks from cool,
                // or always in one-on-one.
                radarturn = normalRelativeAngle( bradar );
                radarturn *= 2.05;
            }
            
            // "Killer of 1v1s"
            if(getOthers() == 1 && target.energy == 0)
            {
                // Against a last opponent at zero energy, the robot faces it and rams when the
                // bearing is exactly zero; firing is suppressed below for this case.
                setTurnRightRadians( target.absbearing - getHeadingRadians() );
                
                if( target.bearing == 0 ) setAhead(target.distance + 1);
            }
            
            // Base power is opponent count times max(2, a tenth of our energy lead), and later
            // lines override it in order; 2 opponents with 100 energy against 60 give 8, which
            // stays under 60/4 = 15 and is then clamped to 3.
            double bullet_power = getOthers() * Math.max(2, 0.1 * (getEnergy() - target.energy));
            
            bullet_power = target.energy / getEnergy() > 2 ? 0.1 : bullet_power;
            bullet_power = Math.min(bullet_power, target.energy / 4);
            // Inside 80 px the power becomes 3 before the final clamps to our energy and to the
            // 0.1 to 3 range.
            bullet_power = target.distance < 80 ? 3 : bullet_power;
            bullet_power = Math.min(getEnergy()-.1,bullet_power);
            bullet_power = Math.min(3,Math.max(.1, bullet_power));        
            
            // angle slice for each gun
            double[] fire_angle = new double[NO_OF_GUNS];
                     
            // Every angle is relative to the current gun heading, so the same values serve
            // setTurnGunRightRadians and the VirtualBullet constructor.
            fire_angle[0] = normalRelativeAngle(Enemy.absbearing - getGunHeadingRadians());
            fire_angle[1] = target_linear(bullet_power);
            fire_angle[2] = target_gf_normal(bullet_power);
            fire_angle[3] = target_gf_ra(bullet_power);
            
            // The search starts at gun 3 and only a strictly larger count replaces the current
            // best, so gun 3 wins any tie for the top and otherwise the lowest index with the
            // highest count wins.
            int best_vg   = NO_OF_GUNS-1;
            
            for(int i=0;i<NO_OF_GUNS;i++)
            {
                if(vg_statistics[getEnemy()][i] > vg_statistics[getEnemy()][best_vg])
                {
                    best_vg = i;
                }
            }
            
            for(int i=0;i<NO_OF_GUNS;i++)
            {
                db(""+Guns[i].name+": "+ vg_statistics[getEnemy()][i],
                    DEBUG_VG);
            }
            
            // Advances virtual bullets; one that reaches the target's latest position credits its
            // gun in vg_statistics, and one that leaves the field is dropped.
            for(int i=0;i<virtualbullets.size();i++)
            {
                VirtualBullet currb = (VirtualBullet)virtualbullets.get(i);
                        
                if(currb.check()) {virtualbullets.remove(currb);i--;}
            }
            
            double chosen_angle = fire_angle[best_vg];
            
            // The gun turns toward the chosen angle on every target scan, but the robot fires only
            // when that angle is already under 30 degrees and the gun is cool.
            setTurnGunRightRadians(chosen_angle);
            
            if(getGunHeat() == 0 && Math.abs(chosen_angle) < d2r(30)
                && getEnergy() > bullet_power && !(getOthers() == 1 && target.energy == 0))
            {
                // fire or simulation
                if(TARGETING_FIRE) 
                {
                    setFire(bullet_power);
                }
                
                // add current firings to our virtual bullets
                for(int i=0;i<NO_OF_GUNS;i++)
                {
                    // Each gun gets a virtual bullet at the same power, even when TARGETING_FIRE
                    // is off.
                    VirtualBullet tb = new VirtualBullet(
                        getX(),getY(),fire_angle[i],bullet_power, i);
                            
                    virtualbullets.add(tb);
                }
            }
        }
    }
    
    /**
     * Predicts the target in a straight line: each step moves the estimate one tick along its
     * heading at its velocity until a bullet of this power could cover our distance to the
     * estimate. For a still target 300 px away, a power 2 bullet (speed 14) stops the loop at t =
     * 22.
     */
    private final double target_linear(double bullet_power)
    {        
        double our_x = getX();
        double our_y = getY();
        double est_x = target.x;
        double est_y = target.y;
               
        double delta_time = 1;
        
        while( (delta_time++)*((20-3*bullet_power)) < 
                        dist(our_x, our_y, est_x, est_y))
        {
            est_x += Math.sin(target.heading) * target.velocity;
            est_y += Math.cos(target.heading) * target.velocity;
            
            // The estimate is clamped to 18 px inside the field and the loop stops there, since a
            // robot cannot move through a wall.
            if (est_x < 18 || est_y < 18 || 
                est_x > bw_width - 18 || est_y > bw_height - 18 )
            {
                est_x = Math.min( bw_width - 18, Math.max( 18, est_x ) );    
                est_y = Math.min( bw_height - 18, Math.max( 18, est_y ) );
                break;
            }
        }
        
        return normalRelativeAngle(Math.atan2(est_x - getX(), est_y - getY()) - getGunHeadingRadians());
    }
    
    private final double target_circular(double bullet_power)
    {
        return 0.0;
    }
    
    /**
     * Resolves pending waves against the target's current position, aims at the heaviest bin of
     * the current distance segment, and launches a new wave on every call, whether or not the gun
     * fires.
     */
    private final double target_gf_normal(double bullet_power)
    {        
        for(int i=0;i<gf_waves.size();i++)
        {
            GFWave gg = (GFWave)gf_waves.get(i);
            if(gg.check( target.x, target.y)) {gf_waves.remove(gg);i--;}
        }
        
        // Segment index rounds distance/100, so 249 px uses segment 2 and 251 px uses segment 3.
        double[] current_segment = gf_statistics[getEnemy()][(int)Math.round(
                                    target.distance/100)];
                                        
        // The wave holds the same segment array, so its check() later adds to the table this aim
        // reads.
        GFWave unrealbullet = new GFWave( getX(),getY(),target.absbearing,
                bullet_power, target.rel_direction, current_segment);
                       
        // The search starts at the middle bin (guess factor 0) and only a strictly larger value
        // moves it, so an empty segment aims straight at the target.
        int optimal = current_segment.length/2;
        
        String stats = "";
        
        for(int i=0;i<current_segment.length;i++)
        {
            if(current_segment[i] > current_segment[optimal])
            {
                optimal = i;
            }
            
            stats += current_segment[i] + ",";
        }
        
        db("DD:" + stats, DEBUG_GF);
        
        // Maps the bin to a guess factor in [-1, 1]; with 30 bins, bin 15 gives 15/30 = 0.5 and
        // then 0, bin 0 gives -1, and bin 29 gives about 0.93.
        double fire_guessbullet = (optimal)/
                (2 * Math.floor((double)(current_segment.length)/2));
                
        fire_guessbullet = 2 * fire_guessbullet - 1;
                
        // Offset equals the guess factor times the lateral direction times asin(8/speed); a power
        // 3 bullet (speed 11) gives a maximum of about 0.815 rad.
        double angleOffset =  target.rel_direction * 
                fire_guessbullet * unrealbullet.max_escape_angle;
                
        double final_angle = (angleOffset + target.absbearing 
                    - getGunHeadingRadians());
        
        // The wave is added after the bin search, so it cannot affect this aim.
        gf_waves.add(unrealbullet);
        
        return normalRelativeAngle(final_angle);
    }
    
    /**
     * Same aiming as target_gf_normal, but it uses gf_ra_statistics, blends bins as a weighted
     * average through ASWave, and records a wave only when the gun could actually fire.
     */
    private final double target_gf_ra(double bullet_power)
    {        
        for(int i=0;i<gf_ra_waves.size();i++)
        {
            ASWave gg = (ASWave)gf_ra_waves.get(i);
            if(gg.check( target.x, target.y)) {gf_ra_waves.remove(gg);i--;}
        }
        
        // Segment index truncates distance/100, so both 201 px and 299 px use segment 2.
        double[] current_segment = gf_ra_statistics[getEnemy()] 
                            [(int)(target.distance/100)];
                            
        ASWave unrealbullet = new ASWave( getX(),getY(),target.absbearing,
                bullet_power, target.rel_direction, current_segment);
                       
        int optimal = current_segment.length/2;
        
        String stats = "";
        
        for(int i=0;i<current_segment.length;i++)
        {
            if(current_segment[i] > current_segment[optimal])
            {
                optimal = i;
            }
            
            stats += current_segment[i] + ",";
        }
        
        db("DD:" + stats, DEBUG_GF_AS);
        
        // Same bin-to-guess-factor mapping as the normal gun: bin / (2 * floor(length/2)), then
        // scaled to [-1, 1].
        double fire_guessbullet = (optimal)/(2 * Math.floor( ((double)current_segment.length)/2));
                
        fire_guessbullet = 2 * fire_guessbullet - 1;
                
        double angleOffset =  target.rel_direction * fire_guessbullet * unrealbullet.max_escape_angle;
                
        double final_angle = angleOffset + target.absbearing - getGunHeadingRadians();
                
        // Waves are only recorded on ticks when the gun is cool and the angle is under 30 degrees.
        if(getGunHeat() == 0 && Math.abs(normalRelativeAngle(final_angle)) < d2r(30))
            gf_ra_waves.add(unrealbullet);
        
        return normalRelativeAngle(final_angle);
    }
       
    // select the best enemy wave coming
    private final EnemyWave select_nwave()
    {
        // Picks the wave whose front is closest to us but still more than one tick of travel away;
        // waves that are closer or already past are ignored.
        double min_dist = Double.POSITIVE_INFINITY;
        double dist;
        EnemyWave sel_wave = null;
        EnemyWave ee;
        
        for(int i=0;i<sea_waves.size();i++)
        {
            ee = (EnemyWave)sea_waves.get(i);
            
            // Gap between us and the wave front: our distance from its origin minus the radius it
            // has travelled.
            dist = dist(getX(),getY(),ee.orig_x,ee.orig_y) - ee.getDistance();
            
            if(dist < min_dist && dist > ee.speed)
            {
                sel_wave = ee;
                min_dist = dist;
            }
        }
        
        return sel_wave;
    }
    
    /**
     * Turns a position into a surf bin. The bearing from the wave origin relative to the wave's
     * bearing is signed by the enemy's direction at firing, divided by the maximum escape angle,
     * scaled and clamped. Integer division makes the scale 14, so factors -1, 0 and 1 land in bins
     * 0, 14 and 28, and bin 29 is reached only above about 1.07.
     */
    private final int getWFactor(EnemyWave ee, double x, double y)
    {        
        double bearing = Math.atan2(x - ee.orig_x,y-ee.orig_y);
        
        db("EWB: " + r2d(normalRelativeAngle(bearing - ee.bearing)), DEBUG_WS);
        
        double f = (ee.dir * normalRelativeAngle(bearing - ee.bearing));
        
        f = f/ee.getMaxEscapeAngle();
        
        return (int) Math.min( Math.max(0,f*((WS_BINS-1)/2) + (WS_BINS-1)/2),WS_BINS-1);
    }
    
    // predicts where we end up when the wave reaches us and returns that bin's danger
    private final double getDanger(EnemyWave ee, int dir)
    {
        // Simulates our own movement tick by tick from the current position, velocity and heading,
        // orbiting the origin in direction dir with wall smoothing. It stops when the wave front
        // would reach the simulated position or after 500 ticks.
        double px = getX();
        double py = getY();
        double pv = getVelocity();
        double ph = getHeadingRadians();
    
        boolean hit = false;
        int ticks = 0;
        
        do
        {
            // Desired heading is the tangent to the circle around the origin, bent away from walls
            // by swm, expressed relative to the simulated heading.
            double ma = swm(px, py, Math.atan2(px - ee.orig_x,py - ee.orig_y)
                                                + dir*Math.PI/2, dir) - ph;
                 
            double md = 1;  // desired velocity
            
            // A target direction behind us is reached by pointing the tail at it and moving in
            // reverse.
            if( Math.cos( ma ) < 0 )
            {
                ma += Math.PI; // turn around
                md = -1; // apply reverse velocity
            }
                     
                     // make their angle real
            ma =  normalRelativeAngle(ma);
                     
            // set up max turn for next tick
            double mt = 0.00430355158025999*(40-3*Math.abs(pv));
                     
            // The turn is clamped to plus or minus mt, a per-tick limit that shrinks as the
            // simulated speed grows.
            ph =  normalRelativeAngle(ph + Math.max( -mt, Math.min(ma, mt) ) );
            
            // The step is 2 when moving against the desired direction and 1 otherwise; pv -4 with
            // md 1 becomes -2, and pv 7 becomes 8 after the clamp below.
            pv = pv + ((pv * md < 0 ? 1 : 0) + 1) * md;
                     
            pv = Math.max(-8, Math.min(8, pv));
                     
            px += Math.sin(ph) * pv;
            py += Math.cos(ph) * pv;
            
            ticks++;
                     
            // Test to see if the bullet will hit ... if not, loop again ...
            if( dist(px, py, ee.orig_x, ee.orig_y) < (ee.getDistance() + (ticks+1)*ee.speed) )
                hit = true;
                     
        } while(ticks < 500 && !hit);
                    
        // Danger is the surf count at the bin where the simulation ended, for the current target's
        // slot.
        return surf_statistics[getEnemy()][getWFactor(ee,px,py)];
    }
    
    // angles away from WALL
    private final double swm(double our_x, double our_y, double ang, int dir)
    {
        // Rotates the angle in 0.05 rad steps in direction dir until a point SW px ahead lies
        // inside rf, and returns only once such a point is found.
        while(!rf.contains(new Point2D.Double(our_x + Math.sin(ang) * SW, 
                           our_y + Math.cos(ang) * SW)))
        {
            ang += 0.05*dir;
        }

        return ang;
    }
    
    public void onHitByBullet(HitByBulletEvent e)
    {            
        // if we have a wave we're probably a surfer
        if(!sea_waves.isEmpty())
        {
            // Matches the bullet to a wave by speed rounded to one decimal and by the wave front
            // lying within 50 px of our position.
            for(int i=0;i<sea_waves.size();i++)
            {
                EnemyWave ee = (EnemyWave)sea_waves.get(i);            
                
                // Bullet speed from power, the same formula the waves use.
                double bulletspd = (20-3*e.getBullet().getPower());
                
                db(""+Math.round(bulletspd*10) + " == " + Math.round(ee.speed*10) + " | " +
                    Math.abs(ee.getDistance() - dist(getX(),getY(),ee.orig_x, ee.orig_y)) + " < 50",
                    DEBUG_WS);
                
                if(Math.round(bulletspd*10) == Math.round(ee.speed*10) && Math.abs(ee.getDistance() - dist(getX(),getY(),ee.orig_x, ee.orig_y)) < 50)
                {
                    // The bin is taken at the bullet's position, with the same mapping getDanger
                    // reads.
                    double ix = getWFactor(ee, e.getBullet().getX(), e.getBullet().getY());
                    
                    db("HIT_F: " + ix, DEBUG_WS);
                    
                    // spread the hit over neighbouring bins
                    for(int j=0;j<WS_BINS;j++)
                    {
                        // Bin j gains 1/((ix - j)^2 + 1): 1 at the hit bin, 0.5 one bin away, 0.2
                        // two bins away.
                        surf_statistics[getEnemy()][j] += 
                                1/(Math.pow(ix - j, 2) + 1);
                    }
                    
                    sea_waves.remove(ee);
                    
                    
                    // Stops after the first matching wave, so one hit is recorded once.
                    return;
                }
            }
        }
    }
    
    public void onHitRobot(HitRobotEvent e)
    {
        // In one-on-one with an energy lead over 16, keeps pushing into the enemy: forward if its
        // bearing lies in (-90, 90] degrees, backward otherwise.
        if(getOthers() == 1 && getEnergy() - e.getEnergy() > 16)
        {
            setAhead( (e.getBearing() > -90 && e.getBearing() <= 90)
                ? 100 : -100 );
        }
    }
    
    public void onRobotDeath(RobotDeathEvent e)
    {
        // let's eliminate our dead enemies
        if(target != null && target.name.equals(e.getName()))
        {
            // Clearing the target lets the next scan pick any robot; dead enemies keep their slot
            // so statistics indices stay fixed, and anti-gravity skips them through the dead flag.
            target = null;
            target_last = null;
            db("Target died... " + e.getName(), DEBUG_GN);
        }
        
        for(int i=0;i<MAX_ENEMIES && enemies[i] != null;i++)
        {
            if(enemies[i].name.equals(e.getName())) enemies[i].dead = true;
            
        }
    }
       
    public void onWin(WinEvent e)
    {
        // onDeath does not read its argument, so wins and deaths are tallied the same way.
        onDeath(null);
    }
    
    public void onDeath(DeathEvent e)
    {
        // Counts this round end under the number of opponents still alive, with slot 0 meaning all
        // of them are gone, then prints the whole tally.
        DEBUG_RECORDS[getOthers()] += 1;
        
        for(int i=0;i<DEBUG_RECORDS.length;i++)
        {
            System.out.print(DEBUG_RECORDS[i] + " ");
        }
        System.out.println();
    }
    
    /**
     * Draws each virtual bullet as a dot in its gun's colour at its computed position, plus a
     * legend with each gun's hit count against the current target.
     */
    public void onPaint(Graphics2D g){
    
        for(int i=0;i<virtualbullets.size();i++)
        {
            VirtualBullet virtualBullet = (VirtualBullet) virtualbullets.get(i);
                        
            g.setColor(Guns[virtualBullet.gun].colour);
            g.fillOval( (int)virtualBullet.getX() - 3,(int) virtualBullet.getY() - 3, 6 , 6);
        }
        
        for(int j=0;j<NO_OF_GUNS;j++)
        {
            g.setColor(Color.WHITE);
            g.drawString(Guns[j].name+": "+vg_statistics[getEnemy()][j],20,5+j*15+65);
            
            g.setColor(Guns[j].colour);
            g.fillOval(5,5+j*15+65,10,10);        
        }
    }
    
    /**
     * Prints only when the given subsystem flag is on; the overloads differ only in the message
     * type.
     */
    private final void db(String msg, boolean TYPE)
    {
        if(TYPE) System.out.println(msg);        
    }
    
    private final void db(double msg, boolean TYPE)
    {
        if(TYPE) System.out.println(msg);
    }
    
    private final void db(boolean msg, boolean TYPE)
    {
        if(TYPE) System.out.println(msg);
    }
    
    // util
    private final double normalRelativeAngle(double ang)
    {
        // Maps the angle into [-pi, pi), so a turn of that size always takes the shorter way
        // round.
        return Utils.normalRelativeAngle(ang);
    }   

    private final double normalAbsoluteAngle(double ang)
    {
        // Maps the angle into [0, 2pi).
        return Utils.normalAbsoluteAngle(ang);
    }   
    
    /**
     * Estimates next-tick velocity from the sign of the remaining distance. Moving forward adds 1
     * up to 8, moving backward subtracts 2 down to -8, and reversing direction steps 2 toward zero
     * without crossing it; no remaining distance gives 0.
     */
    private final double getNextVelocity() {
        if (getDistanceRemaining() > 0 && getVelocity() >= 0) {
            return Math.min(8, getVelocity() + 1);
        }
        if (getDistanceRemaining() > 0 && getVelocity() < 0) {
            return Math.min(0, getVelocity() + 2);
        }
        if (getDistanceRemaining() < 0 && getVelocity() <= 0) {
            return Math.max(-8, getVelocity() - 2);
        }
        if (getDistanceRemaining() < 0 && getVelocity() > 0) {
            return Math.max(0, getVelocity() - 2);
        }
        return 0;
    }


    private final double getNextY() {
        // Projects one tick ahead along the current heading at the estimated velocity.
        return getY() + getNextVelocity() * Math.cos(getHeadingRadians());
    }
  
  
    private final double getNextX() {
        return getX() + getNextVelocity() * Math.sin(getHeadingRadians());
    }
     
    private final double getNextHeading() {
        // Works in degrees, unlike the radian helpers: remaining turn capped at 10 - 0.75 *
        // |velocity|.
        return getHeading() + Math.min(getTurnRemaining(), 10 - 0.75 * Math.abs(getVelocity()));
    }    
    
    /**
     * Finds the enemy by name and replaces its record only when the new scan is strictly later; an
     * unknown name takes the first empty slot, which keeps the array gap-free and each enemy's
     * index stable.
     */
    private final void checkEnemy(EnemyRobot e)
    {
        int i = 0;
        
        for(i=0;i<enemies.length && enemies[i] != null;i++)
        {
            if(enemies[i].name.equals(e.name) )
            {
                if(enemies[i].time < e.time) enemies[i] = e;
                
                return;
            }
        }
        
        enemies[i] = e;
    }
    
    private final int getEnemy()
    {
        // With no target, slot 0 is used; otherwise this returns the target's index, which is the
        // first index of every statistics table.
        if(target == null) return 0;
        
        int i = 0;
        
        for(i=0;i<enemies.length && enemies[i] != null;i++)
        {
            if(enemies[i].name.equals(target.name)) return i;
        }
        
        return i;
    }
    
    private final double dist(double x1, double y1, double x2, double y2)
    {
        return Point2D.Double.distance(x1,y1,x2,y2);
    }
       
    private final double d2r(double degrees)
    {
        // 30 degrees gives 30/360 * 2 * pi, about 0.524 rad.
        return (degrees/360) * 2 * Math.PI;
    }
    
    private final double r2d(double radians)
    {
        return (radians/(Math.PI*2))*360;   
    }
 
    /**
     * Creates the per-instance state; called from the constructor so the lists exist before run()
     * or any handler uses them. movement_surf_backup starts true so anti-gravity runs from the
     * first tick even in one-on-one.
     */
    private final void init()
    {
        target                  = null;
        target_last             = null;
        
        enemies                 = new EnemyRobot[MAX_ENEMIES];
        
        radarturn               = 0;
        movement_surf_backup    = true;
        AGPoints                = new ArrayList();
        sea_waves               = new ArrayList();
        sea_bear                = new ArrayList();
        sea_d                   = new ArrayList();
        Guns                    = new Gun[NO_OF_GUNS];
        virtualbullets          = new ArrayList();
        gf_waves                = new ArrayList();
        gf_ra_waves             = new ArrayList();
    }
    
    public CYDEREX()
    {    
        init();
    }
    
    // our basic bullet
    public class Wave {
        
        /**
         * Origin, absolute bearing in radians, power, speed in px per tick (20 - 3 * power) and
         * start tick, shared by every wave kind.
         */
        public double orig_x;
        public double orig_y;
        public double bearing;
        public double power;
        public double speed;
        public long   start_time;
                
        /**
         * The default reports the wave as finished; VirtualBullet and EnemyWave override it, while
         * GFWave adds check(x, y) instead.
         */
        public boolean check() { return true; }
    }
        
    public class VirtualBullet extends Wave {
        
        /**
         * Index into Guns and vg_statistics of the gun that produced this angle.
         */
        public int gun;
        
        public boolean check()
        {
            // Position is recomputed from elapsed ticks rather than stepped, so a missed scan does
            // not drift it.
            double time_taken = (getTime() - start_time);
            
            double px = orig_x + time_taken * speed * Math.sin(bearing);
            double py = orig_y + time_taken * speed * Math.cos(bearing);
            
            db("Gun: " + Guns[gun].name + " | " +
                px + ',' + py + " | " + target.x +  ',' + target.y,
                DEBUG_VG);
            
            // Hit box is a 36 px square centred on the target's latest scanned position.
            if( Math.abs(target.x - px) < 18 && 
                Math.abs(target.y - py) < 18
            )
            {
                vg_statistics[getEnemy()][gun] += 1;
                    
                db("Hit - " + (gun), DEBUG_VG);
                
                return true;
            }
            else if( px < 0 || py < 0 || px > bw_width || py > bw_height)
            {
                // Bullets leaving the field are dropped without credit.
                db("" + gun + " went out of bounds",DEBUG_VG);
                
                return true;
            }
            else 
            {
                return false;
            }
        } 
        
        /**
         * These methods shadow the robot's getX() and getY() inside this class, so code here that
         * needs the robot's position must qualify the call.
         */
        public double getX()
        {
            return  orig_x + (getTime() - start_time) * speed * Math.sin(bearing);
        }
        
        public double getY()
        {
            return  orig_y + (getTime() - start_time) * speed * Math.cos(bearing);
        }
        
        public VirtualBullet(double orig_x, double orig_y, double bearing, double power, int gun)
        {
            super();
            
            this.orig_x         = orig_x;
            this.orig_y         = orig_y;
            // The angle was computed relative to the gun heading in the same handler call, so
            // adding the heading gives the absolute bearing.
            this.bearing        = normalAbsoluteAngle(getGunHeadingRadians() + bearing); // gave it relative
            this.power          = power;
            this.gun            = gun;
            this.speed          = 20-3*this.power;
            this.start_time     = getTime();
            
            db("New Bullet: " + gun, DEBUG_VG);
        }
    }
        
    // our virtual bullet
    public class GFWave extends Wave {

        /**
         * Maximum escape angle asin(8/speed), the lateral direction at launch, and the segment
         * array this wave writes into.
         */
        public double max_escape_angle;
        public int    dir;
        public double[] slice;
                
        /**
         * Used by ASWave, which sets every field itself.
         */
        public GFWave(){ super(); }
                
        public GFWave(double orig_x, double orig_y, double bearing, double power, int dir, double[] slice)
        {
            super();
                    
            this.orig_x             = orig_x;
            this.orig_y             = orig_y;
            this.bearing            = bearing;
            this.power              = power;
            this.dir                = dir;
            this.start_time         = getTime();
            this.slice              = slice;            
            this.speed              = 20-3*power;
            // Power 2 gives speed 14 and asin(8/14), about 0.608 rad.
            this.max_escape_angle   = Math.asin(8/speed);
        }
                
        /**
         * Once the wave's radius reaches the target's current distance from the origin, records
         * the target's guess factor into the slice and reports the wave as done.
         */
        public boolean check(double en_x, double en_y)
        {
            if( (getTime() - start_time) * speed >= dist(orig_x, orig_y, en_x, en_y))
            {
                // get bearing diff between start and now
                double ourgf = normalRelativeAngle(
                    Math.atan2(en_x - orig_x, en_y - orig_y) - bearing);
                       
                // The offset is divided by the maximum escape angle, clamped to [-1, 1] and
                // multiplied by the lateral direction at launch, so both orbit directions share
                // one scale.
                ourgf = Math.min(Math.max(-1,ourgf/max_escape_angle), 1) * dir;
                        
                        // map the guess factor to a bin index
                int bin = (int)Math.round( (ourgf+1) * (slice.length-1) / 2);
                        
                // Every bin gets 1/((bin - i)^2 + 1); guess factor 0 with 30 bins gives
                // round(14.5) = bin 15.
                for(int i=0;i<GF_BINS;i++)
                {
                    slice[i] += 1/(Math.pow(bin - i, 2) + 1);
                }
                
                db("poof goes our wave: " + ourgf, DEBUG_GF);
                
                return true;
            }
            return false;
        }
    }
    
    /**
     * Same trigger and bin mapping as GFWave, but its check() keeps each slice as a power-weighted
     * average of the bumps instead of a running sum.
     */
    public class ASWave extends GFWave {
                                
        /**
         * Calls the no-argument GFWave constructor and fills the fields here.
         */
        public ASWave(double orig_x, double orig_y, double bearing, double power, int dir, double[] slice)
        {
            super();
            
            this.orig_x             = orig_x;
            this.orig_y             = orig_y;
            this.bearing            = bearing;
            this.power              = power;
            this.dir                = dir;
            this.start_time         = getTime();
            this.slice              = slice;
            this.speed              = 20-3*power;
            max_escape_angle        = Math.asin(8/speed);
        }
                
        public boolean check(double en_x, double en_y)
        {
            if( (getTime() - start_time) * speed >= dist(orig_x, orig_y, en_x, en_y))
            {
                // get bearing diff between start and now
                double ourgf = normalRelativeAngle(
                    Math.atan2(en_x - orig_x, en_y - orig_y) - bearing);
                        
                ourgf = Math.min(Math.max(-1,ourgf/max_escape_angle), 1) * dir;
                
                int bin = (int)Math.round( (ourgf+1) * (slice.length-1) / 2);                               
                
                for(int i=0;i<GF_BINS;i++)
                {
                    // New value = (D * old + power * bump) / (power + D); with D 0 and power 2
                    // each bin becomes its bump, and a second update with D 2 and power 2 averages
                    // the old and new bumps.
                    slice[i] = (HISTORY_DEPTH*slice[i] + power*( 1/(Math.pow(bin - i, 2) + 1)))/(power + HISTORY_DEPTH);
                }
                
                // The depth only grows and is shared by all slices, so each later update moves any
                // slice less.
                HISTORY_DEPTH += power;
                
                db("poof goes our wave: " + ourgf, DEBUG_GF);
                
                return true;
            }
            return false;
        }
    }
    
    // wave fired by the enemy at us
    public class EnemyWave extends Wave {
    
        /**
         * Enemy's lateral direction at firing; getWFactor uses it to sign bearing offsets.
         */
        public int dir;
            
        /**
         * Finished once the front is more than 50 px beyond our current distance from the origin;
         * getX() and getY() here are the robot's own.
         */
        public boolean check()
        {
            double time_taken = getTime() - start_time;
                
            if( time_taken * speed > dist(getX(),getY(),orig_x, orig_y) + 50)
            {
                return true;
            }							
            
            return false;
        }
                
        /**
         * Radius travelled by the wave front so far.
         */
        public double getDistance()
        {
            return (getTime() - start_time) * speed;
        }
                
        /**
         * Largest angle a robot at top speed 8 can cover while this wave travels.
         */
        public double getMaxEscapeAngle()
        {
            return Math.asin(8/speed);
        }
            
        public EnemyWave(double orig_x, double orig_y, double bearing, double power, int dir)
        {
            super();
            
            this.orig_x      = orig_x;
            this.orig_y      = orig_y;
            this.bearing     = bearing;
            this.dir         = dir;
            this.speed       = 20-3*power;
            // Dates the shot one tick before the scan that revealed the energy drop, so
            // getDistance already counts one tick of travel.
            this.start_time  = getTime()-1;
        }
    }
    
    // gun / weapon
    public class Gun {
        /**
         * Name and colour used for debug output and onPaint; hit counts are kept in vg_statistics.
         */
        public String name;
        public Color  colour;
        public int    hit_stats;
                
        private final void init()
        {
            this.hit_stats = 0;
        }
                
        public Gun(String name, Color colour)
        {
            init();
            
            this.name = name;
            this.colour = colour;
        }
                
        /**
         * The int is read as a packed RGB value.
         */
        public Gun(String name, int colour)
        {
            init();
            
            this.name = name;
            this.colour = new Color(colour);
        }
    }
    
    // our enemy robot object
    public class EnemyRobot {
        
        public String name;
        public double x;
        public double y;
        public double energy;
        public double bearing;
        public double absbearing;
        public double heading;
        public double distance;
        public double velocity;
        public int    rel_direction;
        public long   time;
        public boolean dead;
        
        /**
         * Snapshot of one scan: the absolute bearing is our heading plus the scan bearing, and the
         * position is projected from ours along it by the scanned distance.
         */
        public EnemyRobot(ScannedRobotEvent e)
        {
            bearing             = e.getBearingRadians();
            absbearing          = getHeadingRadians() + e.getBearingRadians();
            
            x                   = getX()+Math.sin(absbearing)*e.getDistance();
            y                   = getY()+Math.cos(absbearing)*e.getDistance();
            
            energy              = e.getEnergy();
            distance            = e.getDistance();
            velocity            = e.getVelocity();
            heading             = e.getHeadingRadians();
            name                = e.getName();
            time                = getTime();
            // Sign of the target's velocity across our line of sight: 1 when it moves clockwise
            // around us or is still, -1 otherwise.
            rel_direction       = Math.sin(heading-absbearing)*
                                       velocity < 0.0 ? -1 : 1;
            dead                = false;
        }
    }
    
    /**
     * Anti-gravity source: a positive force repels and a negative one attracts, and run() applies
     * the force without further distance falloff.
     */
    public class AGPoint {
        public double x;
        public double y;
        public double force;
        
        public AGPoint(double x, double y, double force)
        {
            this.x = x;
            this.y = y;
            this.force = force;
        }
    }
}
