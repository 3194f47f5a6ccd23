/*
 * Holds the app's fixed values in one place: a storage folder path, string keys, store links, the
 * list of training lessons and the resource sections. Each lesson is built by a chain of calls
 * that starts with Training.title, and each resource section is built from Resources.title and a
 * table of string rows. The private tables feed only RESOURCE_LIST, so callers reach resource rows
 * through that array. The arrays are set once at class initialization, but Java does not make
 * their contents read-only.
 */
package com.bralatia.puppyperfect.utils;

import android.os.Environment;

import com.bralatia.puppyperfect.R;
import com.bralatia.puppyperfect.model.Resources;
import com.bralatia.puppyperfect.model.Training;

/**
 * There are only static fields and no methods. The fields that are not plain literals (APP_DIR and
 * the arrays) are set once, in source order, when the class is first initialized. Plain string
 * literals are inlined by the compiler and do not trigger that initialization.
 */
public class Constants {
    // project app
    public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/PuppyPerfect/";
    // super app
    public static final String COL_PARENT_EBOOK = "parentEbook";
    /**
     * Like the other literal keys here, this is a compile-time constant, so its text is copied
     * into each class that reads it. A changed value reaches such a class only when that class is
     * compiled again.
     */
    public static final String COL_PARENT_FEEDBACK = "parentFeedBack";
    public static final String COL_PARENT_MINDSET_APP = "parentMindsetApp";
    /**
     * The value spells Weightless with a lower-case l, although the constant name splits it into
     * two words, so any code that uses this key by its text must write it as the value does.
     */
    public static final String COL_PARENT_WEIGHT_LESS_APP = "parentWeightlessApp";
    // urls
    static final String URL_GET_PUPPY_PERFECT = "https://amzn.to/2Ho5LY7";
    /**
     * This one is public, unlike URL_GET_PUPPY_PERFECT above it, which has no access modifier and
     * so is visible only inside this package.
     */
    public static final String URL_SHOP = "https://amzn.to/34E0tiT";
    /**
     * Holds the same text as the link in the single row of RESOURCES_OFFER below, but as a
     * separate literal, so changing one leaves the other as it is.
     */
    public static final String URL_INSURANCE = "https://track.omguk.com/?PID=YOUR_PID&AID=YOUR_AID";
    /**
     * Ten lessons, indexed in array order; the icon drawables are numbered 1 to 10 to match that
     * order. Each entry pairs a background drawable, an icon, the file name of its lesson page and
     * a color resource used for navigation. Each call in the chain sets one of these parts. The
     * page name is a bare file name such as sit.html, resolved by whatever code loads it.
     */
    public static final Training[] TRAININGS = {
            Training.title("Listen/Watch Command").background(R.drawable.train_listen_walk).icon(R.drawable.train_1)
                    .link("listen_watch.html").navColor(R.color.trainListenWalk),
            Training.title("Sit Command").background(R.drawable.train_sit).icon(R.drawable.train_2)
                    .link("sit.html").navColor(R.color.trainSit),
            Training.title("Lie down Command").background(R.drawable.train_lie).icon(R.drawable.train_3)
                    .link("liedown.html").navColor(R.color.trainLieDown),
            Training.title("Heel Command").background(R.drawable.train_heel).icon(R.drawable.train_4)
                    .link("heel.html").navColor(R.color.trainHeel),
            Training.title("Come Command").background(R.drawable.train_come).icon(R.drawable.train_5)
                    .link("come.html").navColor(R.color.trainCome),
            Training.title("Wait at Doorways").background(R.drawable.train_wait).icon(R.drawable.train_6)
                    .link("wait_door.html").navColor(R.color.trainWait),
            Training.title("Stand Command").background(R.drawable.train_stand).icon(R.drawable.train_7)
                    .link("stand.html").navColor(R.color.trainStand),
            Training.title("Speak Command").background(R.drawable.train_speak).icon(R.drawable.train_8)
                    .link("speak.html").navColor(R.color.trainSpeak),
            Training.title("Crate Training").background(R.drawable.train_crate).icon(R.drawable.train_9)
                    .link("crate.html").navColor(R.color.trainCrate),
            Training.title("Take & Drop it Command").background(R.drawable.train_take_drop).icon(R.drawable.train_10)
                    .link("take_drop.html").navColor(R.color.trainTakeNDrop)
    };
    private static final String[][] RESOURCES = {{"", "link", ""}};
    /**
     * Each inner array is one row of three strings in fixed order: heading, link, then descriptive
     * text. The position of a string, not a key, tells which part it is. This table has five rows
     * and becomes the EQUIPMENT section of RESOURCE_LIST.
     */
    private static final String[][] RESOURCES_EQUIPMENT = {
            {
                    "Collars and Harnesses",
                    "https://amzn.to/33FiZIi",
                    "Collars should be sufficiently snug to ensure your dog can’t escape from them, but large enough to allow 2-3 fingers to slip comfortably. Remember, a growing dog will need a new collar several times during the puppy stage as they grow.  You may wish to consider a harness in the early stages of training to ensure there is no pulling on the neck."
            },
            {
                    "Bedding",
                    "https://amzn.to/3jNgbP4",
                    "Dogs should have a safe, comfortable, clean space in which to sleep. Many owners opt for crate training as an indispensable tool in house training.  Apart from helping with the house training it also provides your puppy with a designated space in which to sleep or have some time out."
            },
            {
                    "Dog Grooming",
                    "https://amzn.to/36HZzEC",
                    "It’s important to get you puppy used to being groomed and to keep their puppy coat in top condition. Grooming helps to ensure the coat remains shiny and is healthy by spreading the oils in their skin through their coat."
            },
            {
                    "Crates, Guards and Gates",
                    "https://amzn.to/3deTNeE",
                    "You will need to train your puppy to walk on a leash. Getting them used to a leash and collar early is an essential skill for socialisation. For young dogs still learning, ensure your leash is short enough that you will be in control.  If you have a small dog you may wish to consider a travel carrier too."
            },
            {
                    "Dog Toys",
                    "https://amzn.to/2SBS4H7",
                    "Young puppies who are teething need to chew. Make sure you have an adequate supply of chew toys or, you can kiss your shoes, bags, and some of your goodbye. Apart from the annoyance caused by Inappropriate chewing it can also be costly or worse, dangerous! Ensure your puppy is set up to succeed with the right toys."
            }
    };
    /**
     * Uses the same three-string row layout as RESOURCES_EQUIPMENT, with nine rows, one per book,
     * and feeds the RECOMMENDED READING section. The descriptions contain typographic quotes and
     * dashes, so the source must be compiled with an encoding that keeps them.
     */
    private static final String[][] RESOURCES_FURTHER_READING = {
            {
                    "The Art of Raising a Puppy",
                    "https://blackwells.co.uk/bookshop/product/The-Art-of-Raising-a-Puppy-by-Monks-of-New-Skete/9780316083270?a_aid=YOUR_AFFILIATE_ID",
                    "The Monks of New Skete have been raising German Shepherds and training all breeds of dogs for numerous years. In recent years a new edition of this book was released, which added more photos and helpful insights."
            },
            {
                    "Team Dog: How to Train Your Dog — the Navy SEAL Way",
                    "https://blackwells.co.uk/bookshop/product/Team-Dog-by-Mike-Ritland-author-Gary-Brozek-author/9780399170751?a_aid=YOUR_AFFILIATE_ID",
                    "Team Dog was released in January of 2015 and is the culmination of 15 years of experience working with dogs for author Mike Ritland. This book teaches you about the importance of gaining your dog’s trust. Using the discipline and consistency of military training, Ritland shows how you can apply similar lessons to your dog. It’s more than just obedience training and has been described as must have book for anyone that wants the perfect family companion."
            },
            {
                    "Training the Best Dog Ever: A 5-Week Program Using the Power of Positive Reinforcement",
                    "https://blackwells.co.uk/bookshop/product/Training-The-Best-Dog-Ever-by-John-Damico-author/9798667787327?a_aid=YOUR_AFFILIATE_ID",
                    "Positive reinforcement is used all a lot as a training method and Training the Best Dog Ever: A 5-Week Program Using the Power of Positive Reinforcement, is a book that employs this approach to the full. Author Dawn Sylvia-Stasiewicz trained President Obama’s dog, Bo and this book is a great step-by-step guide."
            },
            {
                    "Dog Training For Dummies",
                    "https://blackwells.co.uk/bookshop/product/Dog-Training-by-Wendy-Volhard-author-Mary-Ann-Rombold-Zeigenfuse-author/9781119656821?a_aid=YOUR_AFFILIATE_ID",
                    "These days there is a “For Dummies” book for everything. That includes one for dog training. This book will start you right from the beginning.  It will provide you with information you need before you bring your new addition home and finish off with fun tips and tricks."
            },
            {
                    "101 Dog Tricks: Step by Step Activities to Engage, Challenge, and Bond with Your Dog",
                    "https://blackwells.co.uk/bookshop/product/101-Dog-Tricks-by-Kyra-Sundance-Nick-Saglimbeni/9781592533251?a_aid=YOUR_AFFILIATE_ID",
                    "While dog training normally focuses on the basics. This book takes it a stage further by teaching your dog a variety of tricks. Kyra Sundance has compiled this book of tricks in varying complexity, including: fetching a drink from the fridge."
            },
            {
                    "The Other End of the Leash: Why We Do What We Do Around Dogs",
                    "https://blackwells.co.uk/bookshop/product/The-Other-End-of-the-Leash-by-Patricia-McConnell-author/9780345446787?a_aid=YOUR_AFFILIATE_ID",
                    "Patricia McConnell turns the eye back on the dog owner for another approach to dog training. Owners can adjust their behaviour first by understanding our natural inclinations to act a certain way around our dogs, setting the stage for proper trainer behaviour."
            },
            {
                    "Perfect Puppy in 7 Days: How to Start Your Puppy Off Right",
                    "https://blackwells.co.uk/bookshop/product/Perfect-Puppy-Training-in-7-Days-by-Oscar-Perry-author/9798663758079?a_aid=YOUR_AFFILIATE_ID",
                    "Sophia Yin’s book on the subject of dog training focuses on the early years of the dog’s life, the very beginnings of training your puppy how to behave. This book is very clear and easy to understand and features over 400 images in order to show you exactly what you need to do."
            },
            {
                    "The Dog Listener: Learn How to Communicate with Your Dog for Willing Cooperation",
                    "https://blackwells.co.uk/bookshop/product/The-Dog-Listener-by-Jan-Fennell/9780006532361?a_aid=YOUR_AFFILIATE_ID",
                    "Dogs attempt to communicate in a variety of nonverbal ways, in the same way as babies. They don’t share a common language and therefore can’t tell you what’s bothering them.  This can lead to behavioural issues. Using various anecdotes from past cases, Jan Fennell tells us how to bridge the gap and train the perfect puppy. "
            },
            {
                    "Decoding Your Dog: Explaining Common Dog Behaviors and How to Prevent or Change Unwanted Ones",
                    "https://blackwells.co.uk/bookshop/product/Decoding-Your-Dog-by-American-College-of-Veterinary-Behaviorists-Debra-F-Horwitz-editor-John-Ciribassi-contributions-Steve-Dale-contributions/9780544334601?a_aid=YOUR_AFFILIATE_ID",
                    "Written by contributors from the American College of Veterinary Behaviourists, this book takes a scientific look at the way dogs tack on new information in order to learn. There are numerous approached to training your pooch, but as a species, they learn in a consistent way."
            }
    };
    /**
     * A single row in the same layout, used for the OFFERS section; its link is the same text as
     * URL_INSURANCE.
     */
    private static final String[][] RESOURCES_OFFER = {
            {
                    "Insure Your Dog Now! It's Fast and Easy",
                    "https://track.omguk.com/?PID=YOUR_PID&AID=YOUR_AID",
                    "Get Your Pet Insured with Agria.  Supporting Animal Welfare Since 1890. Agria pay 97% of All Claims they Receive."
            }
    };
    /**
     * Three sections in fixed order: EQUIPMENT, RECOMMENDED READING, OFFERS. This field must stay
     * below the three tables it reads, because Java rejects a static initializer that refers by
     * simple name to a static field declared later in the class. Each section gets its title and
     * the whole table of rows through Resources.title(...).list(...).
     */
    public static final Resources[] RESOURCE_LIST = {
            Resources.title("EQUIPMENT").list(RESOURCES_EQUIPMENT), // and products
            Resources.title("RECOMMENDED READING").list(RESOURCES_FURTHER_READING),
            Resources.title("OFFERS").list(RESOURCES_OFFER)
    };
}
