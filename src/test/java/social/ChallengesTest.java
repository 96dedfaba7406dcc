/*
 * Tests the app's challenge screens end to end against the in-process backend store: the list
 * tabs, a challenge's details with join, leave, leaderboard, teams and discussion, the creator's
 * editor and team editing, the template wizard, home's ranking card and the quiz message lookup.
 * Each test seeds the store, drives the screens through the driver and view lookups by id or text,
 * and waits until the screen or the store shows the expected change. The private helpers chain:
 * openEditTeams goes through openEditor, which goes through openDetails; openTemplateForm stores
 * the catalog entries before the create button is tapped; participant and joined read Anna's
 * participation straight from the store.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;
import backend.ChallengesHandler;
import backend.CommentsHandler;
import backend.UsersHandler;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The challenges: the open, upcoming and joined tabs, a challenge's details, join and leave; a template's details. */
public class ChallengesTest extends SocialTest {

    @Test
    public void challengesListedThenDetailsJoinAndLeave() throws Exception {
        // Ben creates and joins "Step up", while "Next week" has no participant; Anna has joined
        // neither.
        JsonObject open = SocialSeed.challenge(backend, seed.ben, "Step up", -1, 5, false);
        SocialSeed.join(backend, seed.ben, open, null);
        SocialSeed.challenge(backend, seed.ben, "Next week", 3, 10, false);
        // Stores a catalog activity, so the create card's first tap has something to sync and
        // LocalDataStore.hasActivities can turn true.
        catalogActivity();
        Activity social = openSocial();
        tapText(social.getWindow().getDecorView(), "Challenges");
        Activity challenges = driver.followUntil(CHALLENGES, Duration.ofSeconds(10));
        assertNotNull("the Challenges row opens nothing", challenges);
        // The upcoming tab lists what one may join (Anna has joined nothing, her open tab is empty).
        ((ViewPager) challenges.findViewById(id(challenges, "view_pager"))).setCurrentItem(1, false);
        await("the upcoming tab does not list both", () -> findText(challenges.getWindow().getDecorView(), "Step up") != null
                && findText(challenges.getWindow().getDecorView(), "Next week") != null);
        // The create card under the list, tapped where it shows: the first tap syncs the catalog, the next opens the templates.
        for (androidx.recyclerview.widget.RecyclerView list : body.Screens.all(challenges.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class)) {
            // Scrolls each list to its last item so the create card under it is drawn; Math.max
            // keeps position 0 for an empty list, where the count minus one would be -1.
            list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
        }
        driver.settle(Duration.ofMillis(300));
        driver.screenshot(challenges);
        // shown picks the clickable_area that is on screen, since other tabs can hold views with
        // the same id.
        body.Screens.tapAt(driver, shown(challenges.getWindow().getDecorView(), id(challenges, "clickable_area")));
        // The first tap only syncs the catalog; tapping again before the activities are stored
        // would not open the templates.
        await("the catalog's activities are not stored", com.ralnoto.tracker.legacy.utils.LocalDataStore::hasActivities);
        body.Screens.tapAt(driver, shown(challenges.getWindow().getDecorView(), id(challenges, "clickable_area")));
        // followNext yields the next activity started, whatever its class, so its class name is
        // checked.
        Activity templates = driver.followNext(Duration.ofSeconds(10));
        assertEquals("com.ralnoto.tracker.legacy.features.challenges.template.CreateChallengeTemplateActivity", templates.getClass().getName());
        driver.close(templates);
        // The template screen is closed and the list brought back before the challenge is tapped.
        driver.returnTo(challenges);
        tapText(challenges.getWindow().getDecorView(), "Step up");
        Activity details = driver.followUntil("com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity", Duration.ofSeconds(10));
        assertNotNull(details);
        await("the details do not show Step up", () -> findText(details.getWindow().getDecorView(), "Step up") != null);
        android.view.View join = details.findViewById(id(details, "join_button"));
        assertNotNull("no join button", join);
        android.widget.TextView end = details.findViewById(id(details, "end_date_text_view"));
        // The join button can show before the challenge is loaded, so the wait also needs the end
        // date filled in.
        await("the details are not loaded", () -> join.isShown() && end.getText().length() > 0);
        driver.screenshot(details);
        join.performClick();
        // joined polls the store until Anna's participation record appears.
        await("Anna did not join", () -> joined(open));
        android.view.View leave = details.findViewById(id(details, "leave_button"));
        await("no leave button", () -> leave.isShown());
        // The leaderboard tab: Ben, who joined first, then Anna.
        ViewPager tabs = details.findViewById(id(details, "view_pager"));
        // Tab 1 is the leaderboard.
        tabs.setCurrentItem(1, false);
        await("the leaderboard does not list Ben and Anna", () -> findText(details.getWindow().getDecorView(), "Ben Baker") != null
                && findText(details.getWindow().getDecorView(), "Anna Example") != null);
        driver.screenshot(details);
        // The podium's first place, tapped where it shows, opens that participant.
        android.view.View first = shown(details.getWindow().getDecorView(), id(details, "first_row"));
        // The leader's name is read before the tap, so the participant screen can be checked for
        // that same name, whoever ranks first.
        String leader = ((TextView) shown(details.getWindow().getDecorView(), id(details, "first_name"))).getText().toString();
        body.Screens.tapAt(driver, first);
        Activity participant = driver.followUntil("com.ralnoto.tracker.legacy.activities.FriendActivity", Duration.ofSeconds(10));
        assertNotNull("the podium opens nothing", participant);
        await("the participant's screen does not show " + leader, () -> findText(participant.getWindow().getDecorView(), leader) != null);
        driver.close(participant);
        driver.returnTo(details);
        // Back to the general tab, where the leave button lives.
        tabs.setCurrentItem(0, false);
        // The general tab: the challenge's view, then its details with the buttons.
        details.findViewById(id(details, "challenge_root_view"))
                .scrollTo(0, details.findViewById(id(details, "challenges_details_fragment")).getTop());
        driver.screenshot(details);
        leave.performClick();
        driver.settle(Duration.ofMillis(500));
        // Leaving asks for confirmation; its positive button, android.R.id.button1, confirms it.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // After leaving, Anna's record is gone or flagged deleted, so participant returns null.
        await("Anna did not leave", () -> !joined(open));
    }

    /** The quiz message the coach sent a few minutes after Anna joined a challenge is found for its chat. */
    @Test
    public void theQuizSentAfterJoiningIsFound() throws Exception {
        JsonObject open = SocialSeed.challenge(backend, seed.ben, "Quiz week", -1, 5, false);
        // Here the signed-in user joins, and the message below is stored for that same user.
        SocialSeed.join(backend, user, open, null);
        JsonObject quiz = new JsonObject();
        quiz.addProperty("message", "nutrition_quiz");
        // Ten minutes before now, truncated to whole seconds, so the message is later than the
        // join.
        quiz.addProperty("time", java.time.Instant.now().minusSeconds(600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", quiz);
        signInToHome();
        com.ralnoto.tracker.legacy.model.beans.SocialChallenge challenge =
                app.challenge.ChallengeService.getInstance().fetchChallengeById(open.get("id").getAsString()).blockingFirst();
        // The lookup at the current time must yield a message value, not null.
        assertNotNull("the quiz is not found", app.challenge.ChallengeMessageFetcher.fetchChallengeMessage(challenge, new java.util.Date()).blockingFirst().value);
    }

    /** Home's challenges card shows each challenge the user joined with her own rank in it (2 of 2 behind Ben, 1 of 1). */
    @Test
    public void homeShowsEachChallengesOwnRank() throws Exception {
        JsonObject walk = SocialSeed.challenge(backend, seed.ben, "Walk on", -1, 5, false);
        JsonObject ride = SocialSeed.challenge(backend, seed.ben, "Ride on", -1, 6, false);
        for (JsonObject challenge : new JsonObject[] {walk, ride}) {
            // The fields the app's challenge model requires (the challenge editor sends them).
            challenge.add("showTime", challenge.get("startTime"));
            for (String list : new String[] {"aggregates", "conditions", "parameters"}) {
                challenge.add(list, new com.google.gson.JsonArray());
            }
        }
        // Walk on has Ben then Anna, so Anna ranks 2 of 2; Ride on has only Anna, so she ranks 1
        // of 1.
        SocialSeed.join(backend, seed.ben, walk, null);
        SocialSeed.join(backend, seed.anna, walk, null);
        SocialSeed.join(backend, seed.anna, ride, null);
        Activity home = signInToHome();
        androidx.recyclerview.widget.RecyclerView sections = home.findViewById(id(home, "me_sections_recycler_view"));
        // A one-item array, because the lambda cannot assign a local; each poll scrolls to the
        // next section, wrapping by the modulo, and Math.max(1, …) avoids dividing by zero while
        // the adapter is empty. With three sections the positions go 0, 1, 2, 0.
        int[] position = {0};
        await("no challenges on home", () -> {
            sections.scrollToPosition(position[0]++ % Math.max(1, sections.getAdapter().getItemCount()));
            return ranking(home, "Walk on") != null && ranking(home, "Ride on") != null;
        });
        driver.screenshot(home);
        // The expected text is built from the app's own ranking_format with rank and count as
        // strings.
        assertEquals(home.getString(com.zaldatix.mobile.mywellbeing.R.string.ranking_format, "2", "2"), ranking(home, "Walk on"));
        assertEquals(home.getString(com.zaldatix.mobile.mywellbeing.R.string.ranking_format, "1", "1"), ranking(home, "Ride on"));
    }

    /** The ranking shown on home's card of the challenge, or null while it is not drawn. */
    private static String ranking(Activity home, String name) {
        // Climbs from the challenge's name through its ancestors until one contains view_ranking;
        // null when the name is not drawn or no ancestor holds a ranking.
        android.view.View card = findText(home.getWindow().getDecorView(), name);
        while (card != null && card.findViewById(id(home, "view_ranking")) == null) {
            card = card.getParent() instanceof android.view.View ? (android.view.View) card.getParent() : null;
        }
        return card == null ? null : ((TextView) card.findViewById(id(home, "view_ranking"))).getText().toString();
    }

    @Test
    public void aTeamChallengeIsJoinedThroughAPickedTeam() throws Exception {
        // The last argument true makes a team challenge; Ben joins team Red, while Blue starts
        // with no members.
        JsonObject challenge = SocialSeed.challenge(backend, seed.ben, "Team steps", 2, 9, true);
        SocialSeed.join(backend, seed.ben, challenge, team(challenge, "Red"));
        JsonObject blue = team(challenge, "Blue");
        Activity details = openDetails("Team steps", 1);
        android.view.View join = details.findViewById(id(details, "join_button"));
        await("no join button", () -> join.isShown());
        join.performClick();
        // The team picker lists the challenge's teams; Anna picks Blue and joins it.
        Activity teams = driver.followUntil("com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeTeamsActivity",
                Duration.ofSeconds(10));
        assertNotNull("joining opens no team picker", teams);
        await("the picker does not list Red and Blue", () -> findText(teams.getWindow().getDecorView(), "Red") != null
                && findText(teams.getWindow().getDecorView(), "Blue") != null);
        driver.screenshot(teams);
        tapText(teams.getWindow().getDecorView(), "Blue");
        // Tapping a team finishes the picker at once, without further input.
        assertTrue("the picker stays open", teams.isFinishing());
        // The picker's result code and data are handed to the details by hand, as Android would on
        // return.
        org.robolectric.Shadows.shadowOf(details).receiveResult(teams.getIntent(),
                org.robolectric.Shadows.shadowOf(teams).getResultCode(), org.robolectric.Shadows.shadowOf(teams).getResultIntent());
        driver.returnTo(details);
        // Anna's record must be active and carry Blue's id as teamId.
        await("Anna did not join Blue", () -> joined(challenge) && blue.get("id").equals(participant(challenge).get("teamId")));
        // The teams tab lists both teams (unranked, under the podium).
        ((ViewPager) details.findViewById(id(details, "view_pager"))).setCurrentItem(2, false);
        // The teams tab's view is taken from the host fragment's teams fragment, since the same
        // ids also occur in other tabs.
        android.view.View teamsTab = ((challengedetails.SocialChallengeHostFragment) ((androidx.fragment.app.FragmentActivity) details)
                .getSupportFragmentManager().findFragmentById(id(details, "content_frame"))).getTeamsFragment().getView();
        androidx.recyclerview.widget.RecyclerView list = teamsTab.findViewById(id(details, "recycler_view"));
        await("the teams tab does not list Red and Blue", () -> {
            // Scrolls to the last team and settles each poll, so a team below the podium gets
            // drawn.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            driver.settle(Duration.ofMillis(300));
            return findText(teamsTab, "Red") != null && findText(teamsTab, "Blue") != null;
        });
        driver.screenshot(details);
        // A team opens its members' leaderboard (17/10): Red's lists Ben, not Anna.
        tapText(teamsTab, "Red");
        Activity members = driver.followUntil("com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeUserDetailsActivity",
                Duration.ofSeconds(10));
        assertNotNull("the team opens nothing", members);
        await("Red's leaderboard does not list Ben", () -> findText(members.getWindow().getDecorView(), "Ben Baker") != null);
        // Checked once Ben shows, so Red's list is loaded when Anna's absence is asserted.
        assertTrue("Red's leaderboard lists Anna", findText(members.getWindow().getDecorView(), "Anna Example") == null);
        driver.screenshot(members);
    }

    @Test
    public void aParticipantPostsToTheDiscussion() throws Exception {
        JsonObject open = SocialSeed.challenge(backend, seed.ben, "Step up", -1, 5, false);
        SocialSeed.join(backend, seed.anna, open, null);
        Activity details = openDetails("Step up", 0);
        ((ViewPager) details.findViewById(id(details, "view_pager"))).setCurrentItem(3, false);
        await("the discussion takes no input", () -> {
            // Looked up on each poll, since the input may not exist until the tab's view is
            // created.
            android.view.View input = details.findViewById(id(details, "comment_input"));
            return input != null && input.isShown() && input.isEnabled();
        });
        ((android.widget.EditText) details.findViewById(id(details, "comment_input"))).setText("Who walks tonight?");
        details.findViewById(id(details, "send_button")).performClick();
        // Exactly one comment must be stored, posted on the challenge itself.
        await("the post is not stored", () -> backend.store.collection(CommentsHandler.COMMENTS).size() == 1);
        assertEquals(open.get("id"), backend.store.collection(CommentsHandler.COMMENTS).get(0).get("objectId"));
        await("the post is not listed", () -> findText(details.getWindow().getDecorView(), "Who walks tonight?") != null);
        driver.screenshot(details);
    }

    @Test
    public void theCreatorEditsTheChallenge() throws Exception {
        // Anna creates the challenge, so the details offer her the edit action.
        JsonObject mine = SocialSeed.challenge(backend, seed.anna, "Step up", -1, 5, false);
        SocialSeed.join(backend, seed.anna, mine, null);
        Activity edit = openEditor("Step up", 0);
        android.widget.EditText name = edit.findViewById(id(edit, "name_edit"));
        await("the editor does not show the name", () -> "Step up".contentEquals(name.getText()));
        name.setText("Step up more");
        driver.screenshot(edit);
        // The header's pen, tapped where it shows, opens the picture source dialog (camera and images allowed).
        org.robolectric.Shadows.shadowOf(driver.app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        await("no header pen", () -> shown(edit.getWindow().getDecorView(), id(edit, "edit_header_image")) != null);
        body.Screens.tapAt(driver, edit.findViewById(id(edit, "edit_header_image")));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) edit).getSupportFragmentManager();
        await("no picture source dialog", () -> settings.Screens.picker(fragments) != null);
        // The picker is dismissed without a choice, so done saves only the new name.
        settings.Screens.picker(fragments).dismiss();
        edit.findViewById(id(edit, "done_button")).performClick();
        // The check reads the seeded challenge object, so it passes only once the stored challenge
        // has the new name.
        await("the new name is not stored", () -> "Step up more".equals(mine.get("name").getAsString()));
    }

    @Test
    public void theCreatorEditsTheTeams() throws Exception {
        JsonObject mine = SocialSeed.challenge(backend, seed.anna, "Team steps", 2, 9, true);
        SocialSeed.join(backend, seed.anna, mine, team(mine, "Red"));
        JsonObject blue = team(mine, "Blue");
        Activity teams = openEditTeams();
        await("the teams are not listed", () -> findText(teams.getWindow().getDecorView(), "Red") != null
                && findText(teams.getWindow().getDecorView(), "Blue") != null);
        // The add action asks for a name; Green is added at the backend and listed.
        addTeam(teams, "Green");
        await("Green is not listed", () -> findText(teams.getWindow().getDecorView(), "Green") != null);
        // Red, Blue and the new Green: three teams in the store.
        assertEquals(3, backend.store.collection(ChallengesHandler.TEAMS).size());
        driver.screenshot(teams);
        // A team's details rename it.
        tapText(teams.getWindow().getDecorView(), "Blue");
        Activity team = driver.followUntil("com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeTeamDetailsActivity",
                Duration.ofSeconds(10));
        assertNotNull("the team opens nothing", team);
        android.widget.EditText name = team.findViewById(id(team, "challenge_create_team_field_team_name"));
        await("the team's details do not show its name", () -> "Blue".contentEquals(name.getText()));
        name.setText("Navy");
        driver.screenshot(team);
        team.findViewById(id(team, "create_button")).performClick();
        // Blue's seeded object must carry the new name.
        await("the new name is not stored", () -> "Navy".equals(blue.get("name").getAsString()));
        await("the team's details stay open", team::isFinishing);
        // The saved team's result (as Android hands it back) lists the new name.
        ((com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeEditTeamsActivity) teams).onActivityResult(5, 4, null);
        await("the new name is not listed", () -> findText(teams.getWindow().getDecorView(), "Navy") != null);
        // The screen turned while the name dialog is open shows the dialog again.
        teams.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(id(teams, "action_add_team")));
        driver.settle(Duration.ofMillis(500));
        // recreate rebuilds the activity as on a configuration change; the dialog opened before it
        // must show again with its input.
        Activity turned = driver.recreate(teams);
        driver.settle(Duration.ofMillis(500));
        goals.Ui.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), driver.screenshot(turned));
        assertTrue("the name dialog is gone", ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id(turned, "input")) != null);
    }

    @Test
    public void aChallengeIsCreatedWithTheWizard() throws Exception {
        Activity wizard = openTemplateForm("Run a marathon", "\"collection\":\"moves\","
                + "\"aggregates\":[{\"field\":\"distance\",\"participantOperator\":\"sum\",\"participantThreshold\":42000}],"
                + "\"conditions\":[{\"field\":\"activity\",\"values\":[\"running\"]}]");
        // Without dates the create button is refused (the photo skipped at its question, nothing posted).
        wizard.findViewById(id(wizard, "create")).performClick();
        // This confirm answers the photo question with its positive button, which skips the photo;
        // without dates nothing is posted.
        confirm();
        assertTrue(backend.store.collection(ChallengesHandler.CHALLENGES).isEmpty());
        wizard.findViewById(id(wizard, "date_start")).performClick();
        // The start date is confirmed as the picker offers it.
        confirm();
        // The end a week later (the backend refuses a new challenge that has ended).
        wizard.findViewById(id(wizard, "date_end")).performClick();
        driver.settle(Duration.ofMillis(500));
        java.time.LocalDate end = java.time.LocalDate.now().plusDays(7);
        ((android.widget.DatePicker) ShadowDialog.getLatestDialog().findViewById(id(wizard, "date_picker")))
                .updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        confirm();
        driver.screenshot(wizard);
        wizard.findViewById(id(wizard, "create")).performClick();
        // With both dates set, the create button posts the challenge.
        await("the challenge is not posted", () -> !backend.store.collection(ChallengesHandler.CHALLENGES).isEmpty());
        assertEquals("Run a marathon", backend.store.collection(ChallengesHandler.CHALLENGES).get(0).get("name").getAsString());
    }

    /**
     * A nutrition quiz template whose number of questions (its "subset" parameter) is not set
     * opens its form, without a number to pick.
     */
    @Test
    public void aQuizTemplateWithoutItsNumberOfQuestionsOpens() throws Exception {
        Activity wizard = openTemplateForm("Food quiz", "\"collection\":\"messages\","
                + "\"aggregates\":[{\"field\":\"solveCount\",\"participantOperator\":\"max\"}],"
                + "\"conditions\":[{\"field\":\"tags\",\"values\":[\"nutrition_quiz\"]}]");
        // A template with no subset parameter leaves the criteria layout hidden.
        assertFalse(wizard.findViewById(id(wizard, "criteria_layout")).isShown());
    }

    /** The catalog's template (its name and the given fields) opened from the upcoming tab's create button. */
    private Activity openTemplateForm(String name, String fields) throws Exception {
        catalogActivity();
        // Stores template t1 with the given name and extra fields spliced into its JSON; the name
        // is inserted raw, so it must not contain quotes.
        backend.store.collection("catalog/challengetemplates").add(new com.google.gson.JsonParser().parse(
                "{\"id\":\"t1\",\"kind\":\"challengetemplate\",\"name\":\"" + name + "\",\"description\":\"A month long\","
                + "\"version\":\"1\",\"hasTeams\":false,\"valid\":\"true\",\"modificationTime\":\"2026-01-01T08:00:00Z\","
                + fields + ",\"parameters\":[]}").getAsJsonObject());
        Activity social = openSocial();
        tapText(social.getWindow().getDecorView(), "Challenges");
        Activity challenges = driver.followUntil(CHALLENGES, Duration.ofSeconds(10));
        // The upcoming tab, empty, offers to create one.
        ((ViewPager) challenges.findViewById(id(challenges, "view_pager"))).setCurrentItem(1, false);
        // The create button is found by its text, not by id.
        await("no create button", () -> findText(challenges.getWindow().getDecorView(), "Create a challenge") != null);
        android.view.View create = findText(challenges.getWindow().getDecorView(), "Create a challenge");
        // The first tap schedules the catalog's sync (its activities stored locally); then it opens the wizard.
        create.performClick();
        // Settling inside the wait lets the scheduled sync run between checks.
        await("the catalog's activities are not stored", () -> {
            driver.settle(Duration.ofMillis(300));
            return com.ralnoto.tracker.legacy.utils.LocalDataStore.hasActivities();
        });
        create.performClick();
        // The second tap opens the template list, which must then show the stored template.
        Activity wizard = driver.followNext(Duration.ofSeconds(10));
        assertNotNull("the create button opens nothing", wizard);
        await("the template is not listed", () -> findText(wizard.getWindow().getDecorView(), name) != null);
        driver.screenshot(wizard);
        tapText(wizard.getWindow().getDecorView(), name);
        // The form is shown once its create button exists.
        await("the template's form is not shown", () -> wizard.findViewById(id(wizard, "create")) != null);
        driver.screenshot(wizard);
        return wizard;
    }

    /** The catalog's running, an activity a challenge can count. */
    private void catalogActivity() {
        // An active catalog activity named running that counts distance and duration.
        JsonObject running = new JsonObject();
        running.addProperty("id", "running");
        running.addProperty("key", "running");
        running.addProperty("kind", "activity");
        running.addProperty("name", "Running");
        running.addProperty("valid", true);
        running.add("values", new com.google.gson.JsonParser().parse("[\"distance\",\"duration\"]"));
        backend.store.collection("catalog/activities").add(running);
    }

    /** Confirms the dialog on screen (its positive button). */
    private void confirm() {
        // Settles before, so the dialog is showing, and after, so the click's effects land before
        // the caller checks.
        driver.settle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        driver.settle(Duration.ofMillis(500));
    }

    /** A team challenge without teams yet: the first team added on the edit teams screen is listed. */
    @Test
    public void theCreatorAddsTheFirstTeam() throws Exception {
        JsonObject mine = SocialSeed.challenge(backend, seed.anna, "Team steps", 2, 9, true);
        SocialSeed.join(backend, seed.anna, mine, null);
        Activity teams = openEditTeams();
        android.view.View progress = teams.findViewById(id(teams, "progress_bar"));
        // Loading ends when the progress bar hides and either the list or the error text shows,
        // since a challenge with no teams may show either.
        await("the teams are not loaded", () -> !progress.isShown()
                && (teams.findViewById(id(teams, "recycler_view")).isShown() || teams.findViewById(id(teams, "error_text")).isShown()));
        addTeam(teams, "Green");
        // Only the added team is in the store; the challenge had none.
        await("Green is not stored", () -> backend.store.collection(ChallengesHandler.TEAMS).size() == 1);
        driver.settle(Duration.ofMillis(500));
        driver.screenshot(teams);
        assertNotNull("the first team is not listed", findText(teams.getWindow().getDecorView(), "Green"));
    }

    /** Opens the editor of a challenge through its details' edit action (the creator's). */
    private Activity openEditor(String name, int tab) throws Exception {
        Activity details = openDetails(name, tab);
        TextView end = details.findViewById(id(details, "end_date_text_view"));
        // The edit action is used only after the end date shows, so the details have loaded the
        // challenge.
        await("the details are not loaded", () -> end.getText().length() > 0);
        // A RoboMenuItem with the action's id, passed to onMenuItemSelected, triggers the menu
        // action without opening the menu.
        details.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(id(details, "action_editor")));
        Activity edit = driver.followUntil("com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeEditActivity",
                Duration.ofSeconds(10));
        assertNotNull("the edit action opens nothing", edit);
        return edit;
    }

    /** Opens the edit teams screen of "Team steps" from its details' editor. */
    private Activity openEditTeams() throws Exception {
        Activity edit = openEditor("Team steps", 1);
        android.view.View editTeams = edit.findViewById(id(edit, "edit_team_button"));
        // The edit teams button only shows for a team challenge, so the wait needs the editor to
        // have loaded it.
        await("the editor offers no teams", () -> editTeams.isShown());
        editTeams.performClick();
        Activity teams = driver.followUntil("com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengeEditTeamsActivity",
                Duration.ofSeconds(10));
        assertNotNull("the edit teams button opens nothing", teams);
        return teams;
    }

    /** The edit teams screen's add action, answered with the given name. */
    private void addTeam(Activity teams, String name) {
        // Does not wait for the store or the list; callers await the outcome they need.
        teams.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(id(teams, "action_add_team")));
        driver.settle(Duration.ofMillis(500));
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(id(teams, "input"))).setText(name);
        // The positive button submits the typed name.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /**
     * Stores a team with a fresh id under the challenge and returns the same object, so tests can
     * later compare its id and read its name.
     */
    private JsonObject team(JsonObject challenge, String name) {
        JsonObject team = new JsonObject();
        team.addProperty("id", backend.store.newId());
        team.addProperty("kind", "challengeteam");
        team.addProperty("name", name);
        team.addProperty("challengeId", challenge.get("id").getAsString());
        backend.store.collection(ChallengesHandler.TEAMS).add(team);
        return team;
    }

    @Test
    public void aTemplatesDetailsOfferTeamsWithTheirRanking() throws Exception {
        Activity social = openSocial();
        // The catalog lists an activity and a template; its syncs store them (as the work the app schedules would).
        JsonObject walking = new JsonObject();
        // The activity uses "walking" for its id, key, name, phrase and icon alike.
        for (String key : new String[] {"id", "key", "name", "phrase", "icon"}) {
            walking.addProperty(key, "walking");
        }
        walking.addProperty("kind", "activity");
        walking.addProperty("valid", true);
        walking.addProperty("modificationTime", "2026-01-01T08:00:00Z");
        walking.add("values", com.google.gson.JsonParser.parseString("[\"steps\", \"duration\"]"));
        backend.store.collection("catalog/activities").add(walking);
        JsonObject template = com.google.gson.JsonParser.parseString("{\"id\": \"most-steps\", \"version\": \"1\", "
                + "\"name\": \"Most steps\", \"description\": \"Who walks the most\", \"kind\": \"challengetemplate\", "
                + "\"collection\": \"moves\", \"hasTeams\": false, \"valid\": \"true\", \"modificationTime\": \"2026-01-01T08:00:00Z\", "
                + "\"aggregates\": [{\"field\": \"steps\", \"participantOperator\": \"sum\"}], \"conditions\": [], \"parameters\": []}").getAsJsonObject();
        backend.store.collection("catalog/challengetemplates").add(template);
        for (String task : new String[] {"SYNC_CATALOG_ACTIVITIES_TASK", "SYNC_CATALOG_CHALLENGE_TEMPLATE_TASK"}) {
            // Runs each catalog sync task and blocks until it ends; an error is only printed, so a
            // failed sync shows up later as an unlisted template.
            app.sync2.TaskFactory.createTask(task, true, driver.app()).toObservable().blockingSubscribe(x -> { }, Throwable::printStackTrace);
        }
        tapText(social.getWindow().getDecorView(), "Challenges");
        Activity challenges = driver.followUntil(CHALLENGES, Duration.ofSeconds(10));
        ((ViewPager) challenges.findViewById(id(challenges, "view_pager"))).setCurrentItem(1, false);
        // The upcoming tab is empty and offers to create one (each tab has its create button).
        int button = id(challenges, "create_challenge_button");
        await("no create button", () -> shown(challenges.getWindow().getDecorView(), button) != null);
        shown(challenges.getWindow().getDecorView(), button).performClick();
        Activity templates = driver.followUntil("com.ralnoto.tracker.legacy.features.challenges.template.CreateChallengeTemplateActivity", Duration.ofSeconds(10));
        await("the template is not listed", () -> findText(templates.getWindow().getDecorView(), "Most steps") != null);
        tapText(templates.getWindow().getDecorView(), "Most steps");
        await("the details do not open", () -> templates.findViewById(id(templates, "teams_rg")) != null);

        // A template without teams starts at "no"; "yes" asks for the team operator and offers the ranking choice.
        android.widget.RadioGroup teams = templates.findViewById(id(templates, "teams_rg"));
        android.widget.RadioGroup ranking = templates.findViewById(id(templates, "layout_teams_options"));
        // A template without teams opens with "no" checked and the ranking choice hidden.
        org.junit.Assert.assertEquals(id(templates, "teams_no"), teams.getCheckedRadioButtonId());
        org.junit.Assert.assertFalse(ranking.isShown());
        teams.findViewById(id(templates, "teams_yes")).performClick();
        driver.settle(Duration.ofMillis(500));
        // Choosing "yes" opens the team operator dialog; it is dismissed, and "yes" stays checked
        // with the ranking choice shown.
        org.junit.Assert.assertNotNull("no team operator choice", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        org.junit.Assert.assertEquals(id(templates, "teams_yes"), teams.getCheckedRadioButtonId());
        org.junit.Assert.assertTrue(ranking.isShown());
        ranking.findViewById(id(templates, "team_ranking_no")).performClick();
        org.junit.Assert.assertEquals(id(templates, "team_ranking_no"), ranking.getCheckedRadioButtonId());
        driver.screenshot(templates);
    }

    /** The view with the id under root that is on screen, or null. */
    private static android.view.View shown(android.view.View root, int id) {
        // Depth-first search, root before children: returns the first view with the id whose whole
        // ancestry is visible, or null if none is.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.view.View found = shown(((android.view.ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean joined(JsonObject challenge) {
        return participant(challenge) != null;
    }

    /** Anna's participation in the challenge, unless she left it. */
    private JsonObject participant(JsonObject challenge) {
        // Returns the first record for Anna and this challenge not flagged deleted; a record
        // without a deleted field, or with it false, counts as active.
        for (JsonObject p : backend.store.collection(ChallengesHandler.PARTICIPANTS)) {
            if (seed.anna.id.equals(p.get("subjectId").getAsString()) && challenge.get("id").equals(p.get("challengeId"))
                    && !(p.has("deleted") && p.get("deleted").getAsBoolean())) {
                return p;
            }
        }
        return null;
    }
}
