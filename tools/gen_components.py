#!/usr/bin/env python3
"""Development helper, not part of the build: writes a first draft of app/di/DaggerAppComponent.java
(the hand-written stand-in for Dagger's generated component) from the map made by di_graph.py.
Re-running it overwrites the file (and the *_MembersInjector classes it writes).

  python3 tools/di_helpers.py > target/di_helpers.json   # in-tree field setters (members injectors)
  python3 tools/di_graph.py > target/di_graph.json       # modules, components, injected members
  python3 tools/gen_components.py > target/gen.json      # writes the Java; prints what is unresolved

The hand-read parts (joins of one type under two names, the @Named qualifiers the unannotated
modules and screens lost, the members of screens whose @Inject marks are gone) are the tables
ALIAS, PARAM_QUALIFIER, MEMBER_QUALIFIER, MANUAL and RENAME below.
"""
import json, re, sys, os
sys.path.insert(0, os.path.dirname(__file__))
from di_graph import find_file, Src, split_top

g = json.load(open('target/di_graph.json'))

# requested key -> bound key, where one type stands under two names (see the report)
ALIAS = {
    'com.ralnoto.tracker.legacy.utils.AppPreferences': 'com.ralnoto.tracker.legacy.utils.Preferences',  # joined
    'viewmodel.PointsAdapter': 'app.points.viewmodel.PointsAdapter',
    'goals.GoalsDataSource': 'app.api.GoalsDataSource',
    'java.util.List<@?JvmSuppressWildcards app.score.AdviceItemMapper>': 'java.util.List<app.score.AdviceItemMapper>',
}
# interface -> its one implementation in the tree (the @Binds the modules lost): built through the
# implementation's constructor
BINDS = {
    'programs3.ProgramsDataSource': 'app.programs5.ProgramRepository',
    'app.programs3.ProgramsListRepository': 'data.programs.ProgramsRepository',
    'app.program.details.ProgramDetailsRepository': 'app.programs.ProgramRepositoryImpl',
    'goalstate.GoalStateRepository': 'app.goals.repository.GoalRepository',
    'app.state2.StateProvider': 'app.goals4.GoalsRepository',
    'app.programsessions.ProgramSessionsSource': 'app.programs7.ProgramSessionsRepository',
    'app.api.GoalsDataSource': 'goals2.GoalsRepositoryImpl',
    'app.api.SportsDataSource': 'goals2.AvailableGoalsRepository',
    'goals.api.GoalsApi': 'goals.api.GoalRepositoryImpl',
    'programs.ProgramsCatalogDataSource': 'app.programs5.ProgramRepository',
    'app.api.ScoreRepository': 'app.goals.repository.CatalogGoalsRepository',
}
ALIAS.update(BINDS)
ALIAS['kotlin.jvm.functions.Function1<android.content.Context, android.view.View>'] = \
    '(android.content.Context) -> android.view.View'   # ViewFactorySetter's functions.ViewFactory
ALIAS['goals.GoalsDataSource'] = BINDS['app.api.GoalsDataSource']
# parameters of the unannotated modules whose @Named was lost: by parameter name
PARAM_QUALIFIER = {'settingsActivityIntent': 'settingsIntent', 'goalListActivityIntent': 'goalsListIntent',
                   'goalsListActivityIntent': 'goalsListIntent', 'pointsActivityClass': 'pointsActivityClass',
                   'meSectionsActivityClass': 'meSectionsActivityClass', 'homeIntent': 'meSectionsIntent',
                   'launchIntent': 'meSectionsIntent', 'restartIntent': 'wolWelcomeIntent',
                   'supportIntent': 'companyInfoIntent'}

ROOT, ACT, LEG, INJ, PTS, GLS = 'DaggerAppComponent', 'ActivityComponentImpl', 'LegacyInjectorImpl', \
    'ActivityInjectorImpl', 'PointsComponentImpl', 'GoalsComponentImpl'
MODULE_HOME = {'app.di2.RepositoryModule': INJ}


def jtype(t):
    """Kotlin-resolved type -> Java source type."""
    t = t.replace('@?JvmSuppressWildcards ', '')
    m = re.match(r'\((.*)\)\s*->\s*(.*)$', t)
    if m:
        return 'kotlin.jvm.functions.Function1<%s, %s>' % (jtype(m.group(1)), jtype(m.group(2)))
    t = t.replace('<*>', '<?>').replace('<out ', '<? extends ')
    t = t.replace('java.lang.', '')
    return t


def short(t):
    s = re.sub(r'<.*', '', t).split('.')[-1]
    return s[0].lower() + s[1:]


bindings = {}
for m in g['modules']:
    key = (m['qualifier'], m['type'])
    params = []
    for p in m['params']:
        q = p['qualifier'] or (PARAM_QUALIFIER.get(p['name']) if p['type'] in (
            'android.content.Intent', 'java.lang.Class<*>') else None)
        params.append((q, ALIAS.get(p['type'], p['type'])))
    b = dict(kind='module', module=m['module'], method=m['method'], params=params, scope=m['scope'],
             type=m['type'], qualifier=m['qualifier'],
             companion=m['module'] == 'app.di.DataSourceModule')
    b['home'] = MODULE_HOME.get(m['module'], ROOT)
    if key in bindings:
        b['dup'] = bindings[key]
    bindings[key] = b

unresolved = {}


def ctor_params(fqn):
    p = find_file(fqn)
    if not p:
        return None
    s = Src(p)
    simple = fqn.split('.')[-1]
    if p.endswith('.kt'):
        m = re.search(r'class\s+' + simple + r'\b\s*(?:<[^>]*>)?\s*(?:(?:internal|public|private)?\s*(?:@Inject\s*)?constructor\s*)?\(', s.nc)
        if not m:
            if re.search(r'(interface|abstract class|object)\s+' + simple + r'\b', s.nc):
                return None
            return []
        i = m.end() - 1
        depth, j = 0, i
        while True:
            if s.nc[j] == '(':
                depth += 1
            elif s.nc[j] == ')':
                depth -= 1
                if depth == 0:
                    break
            j += 1
        out = []
        for x in split_top(s.nc[i + 1:j]):
            x = re.sub(r'@[\w.:]+(\("[^"]*"\))?\s*', '', x)
            x = re.sub(r'^\s*(private|internal|public|protected)?\s*(val|var)?\s*', '', x)
            n, _, t = x.partition(':')
            t = t.split('=')[0].strip().rstrip('?')
            if t:
                out.append((n.strip(), s.resolve(t)))
        return out
    if re.search(r'(interface|abstract class)\s+' + simple + r'\b', s.nc):
        return None
    m = re.search(r'(?:public\s+|protected\s+)?' + simple + r'\s*\(([^)]*)\)\s*(?:throws [\w, .]+)?\{', s.nc)
    if not m:
        return []
    out = []
    for x in split_top(m.group(1)):
        x = re.sub(r'@\w+(\([^)]*\))?\s*', '', x).replace('final ', '').strip()
        if x:
            t, n = x.rsplit(None, 1)
            out.append((n, s.resolve(t)))
    return out


# multibound lists whose module is lost: the list type -> the classes that make it, in order
LISTS = {
    # the goals list (app.home.adapter.GoalsViewModel.useCases): joined goals, then the available
    # goals that FilterAvailableGoalsUseCase filters
    'java.util.List<usecase.Provider<domain.DomainModelCollection>>':
        ['app.goals7.JoinedGoalsObservable', 'app.goals7.AvailableGoalsObservable'],
}


def binding(key):
    q, t = key
    t = ALIAS.get(t, t)
    key = (q, t)
    if key in bindings:
        return bindings[key]
    if q is None and t in LISTS:
        b = dict(kind='list', type=t, qualifier=None, scope=[], params=[(None, e) for e in LISTS[t]])
        bindings[key] = b
        return b
    if q is None:
        ps = ctor_params(re.sub(r'<.*', '', t).lstrip('?'))
        if ps is not None and not t.startswith('?'):
            b = dict(kind='ctor', type=t, qualifier=None, scope=[],
                     params=[(PARAM_QUALIFIER.get(n) if pt in ('android.content.Intent', 'java.lang.Class<*>') else None,
                              ALIAS.get(pt, pt)) for n, pt in ps])
            bindings[key] = b
            return b
    unresolved.setdefault(key, 0)
    unresolved[key] += 1
    return None


ORDER = [ROOT, ACT, LEG, INJ, PTS, GLS]


def home(key, stack=()):
    b = binding(key)
    if b is None:
        return ROOT
    if 'home' in b:
        return b['home']
    if key in stack:
        return ROOT
    h = ROOT
    for p in b['params']:
        ph = home((p[0], ALIAS.get(p[1], p[1])), stack + (key,))
        if ORDER.index(ph) > ORDER.index(h):
            h = ph
    b['home'] = h
    return h


methods = {c: {} for c in ORDER}   # component -> method name -> (java type, body, scoped)
names = {}


def mname(key):
    if key in names:
        return names[key]
    q, t = key
    base = q if q else short(t.lstrip('?')) + ('' if not '<' in t else 'Of' + re.sub(r'\W', '', re.sub(r'.*<', '', t).split('.')[-1]))
    n = base
    i = 2
    while n in names.values():
        n = base + str(i)
        i += 1
    names[key] = n
    return n


def expr(key, comp):
    q, t = key
    t = t.replace('@?JvmSuppressWildcards ', '')
    t = ALIAS.get(t, t)
    key = (q, t)
    b = binding(key)
    if b is None:
        return '/* UNRESOLVED %s%s */ null' % ('@Named("%s") ' % q if q else '', t)
    h = home(key)
    n = mname(key)
    if n not in methods[h]:
        methods[h][n] = None  # reserve
        args = ', '.join(expr(p, h) for p in b['params'])
        if b['kind'] == 'module':
            mod = b['module']
            if b.get('companion'):
                call = '%s.Companion.%s(%s)' % (mod, b['method'], args)
            else:
                call = '%s.%s(%s)' % (mfield(mod), b['method'], args)
            body = 'Preconditions.checkNotNullFromProvides(%s)' % call
        elif b['kind'] == 'list':
            body = 'java.util.Arrays.asList(%s)' % args
        else:
            body = 'new %s(%s)' % (jtype(re.sub(r'<.*', '', t)), args)
        methods[h][n] = (jtype(t), body, bool(b['scope']), b)
    prefix = '' if h == comp else 'appComponent.' if h == ROOT else None
    if prefix is None:
        raise Exception('binding %s lives in %s, asked from %s' % (key, h, comp))
    return '%s%s()' % (prefix, n)


def mfield(mod):
    s = mod.split('.')[-1]
    if mod == 'app.di.DataSourceModule':
        s = 'AppDataSourceModule'
    return s[0].lower() + s[1:]


# ---- members injection ----------------------------------------------------------------
def members_code(target, members, comp):
    lines = []
    for x in members:
        if 'type' not in x:
            continue
        q = x.get('qualifier') or (PARAM_QUALIFIER.get(x['name']) if x['type'] in ('android.content.Intent',) else None)
        if x['type'] == 'android.content.Intent' and not q:
            q = {'goalListActivityIntent': 'goalsListIntent', 'goalsListActivityIntent': 'goalsListIntent'}.get(x['name'])
        e = expr((q, x['type']), comp)
        if x['kind'] == 'kprop':
            lines.append('instance.set%s(%s);' % (x['name'][0].upper() + x['name'][1:], e))
        elif x['kind'] == 'method':
            lines.append('instance.%s(%s);' % (x['name'], e))
        else:
            lines.append('instance.%s = %s;' % (x['name'], e))
    return lines


# ---- extra aliases and hand-read member lists ------------------------------------------
ALIAS.update({
    'healthscore.HealthScoreRepository': 'app.healthscore6.HealthScoreRepository',   # app/di2/AnalyticsFactory
    'articlenetwork.ArticleNetworkDataSource': 'app.programs8.ArticleNetworkDataSource',  # app/di4/CacheFactory
    'hstimeline.HsTimelineSection': 'timeline.HsTimelineSection',
    'tracker.ReportDialogFactory': 'app.resources.ReportDialogFactory',
    'token.TokenRepository': 'app.auth.token.TokenRepository',
    'timeline.HsTimelineSection': 'app.timeline.HsTimelineSection',
})
for k, v in list(bindings.items()):
    if v['type'] in ALIAS:
        bindings[(v['qualifier'], ALIAS[v['type']])] = v

HELPERS = json.load(open('target/di_helpers.json'))
# Intent members whose @Named was lost (read from the way each screen uses it)
MEMBER_QUALIFIER = {
    ('com.ralnoto.tracker.legacy.activities.BaseActivity', 'supportIntent'): 'settingsIntent',
    ('com.ralnoto.tracker.legacy.activities.BaseActivity', 'pendingIntent'): 'meSectionsIntent',
    ('app.privacy.UserProfileFragment', 'trackingIntent'): 'meSectionsIntent',
    ('app.privacy.UserProfileFragment', 'pendingIntent'): 'lorbeLioIntent',
    ('app.coach.CoachMessagesFragment', 'navigationIntent'): 'goalsListIntent',
    ('app.coach.CoachMessagesFragment', 'assessmentIntent'): None,
    ('com.ralnoto.tracker.legacy.fragments.FriendsFragment', 'emailIntent'): 'blockedUsersListIntent',
    ('app.resources.IntentHolder', 'intent'): 'companyInfoIntent',
    ('app.resources.MainApplication', 'launchIntent'): 'meSectionsIntent',
    ('com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity', 'homeIntent'): 'meSectionsIntent',
    ('com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity', 'restartIntent'): 'wolWelcomeIntent',
    ('com.ralnoto.tracker.shared.features.whatsNew.ui.WhatsNewActivity', 'goalListActivityIntent'): 'goalsListIntent',
    ('com.fenveria.me.ui.MeSectionsActivity', 'goalsListActivityIntent'): 'goalsListIntent',
}
# targets whose @Inject marks were lost and that have no in-tree field setter: (kind, name, type)
MANUAL = {
    'com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity': [
        ('field', 'appComponent', 'app.auth.token.TokenRepository'), ('field', 'homeIntent', 'android.content.Intent'),
        ('field', 'restartIntent', 'android.content.Intent'), ('field', 'router', 'app.resources.IntentResolver'),
('field', 'stateChecker', 'app.support.links.PridanexRepository'),
        ('field', 'signInFlow', 'app.support.links.PridanexRepository'), ('field', 'dialogHelper', 'dialogs.DialogLauncher'),
        ('field', 'stateListener', 'app.support.links.FeatureToggle'), ('field', 'postLoginTask', 'startup.PostLoginTask')],
    'com.ralnoto.tracker.legacy.utils.ReportBuilder': [('field', 'primaryConnection', 'app.connection.DeviceConnection'),
                                                        ('field', 'secondaryConnection', 'app.health.HealthClient')],
    'com.ralnoto.tracker.legacy.fragments.SocialOverviewFragment': [('field', 'adapterConfig', 'app.resources.ReportDialogFactory')],
    'app.sync2.EarningModelSync': [('kprop', 'checkEarningModelUseCase', 'app.support.links.FeatureToggle')],
    'commandmenu.CommandMenuDialog': [('kprop', 'trackingSource', 'theme.ThemeHelper')],
    'app.minerix.MineRixViewModel': [('kprop', 'getGaldeVikGreetingUseCase', 'healthscore.greeting.GaldeVikGreetingProvider'),
                                     ('kprop', 'getHsComparisonUseCase', 'comparison.ComparisonSectionProvider'),
                                     ('kprop', 'getMineRixUseCase', 'deltas.MineRixSectionProvider'),
                                     ('kprop', 'getHsTimeLineUseCase', 'app.timeline.HsTimelineSection')],
    'app.nutrition2.NutritionViewModel': [('kprop', 'getNutritionScoreUseCase', 'app.nutrition.NutritionScoreProvider'),
                                          ('kprop', 'buildSubcategoryArticlesSectionUseCase', 'app.articles.sections.SubcategoryArticlesSectionUseCase'),
                                          ('kprop', 'buildDietOptionsSectionUseCase', 'app.diet2.DietOptionsSectionSource'),
                                          ('kprop', 'saveDietOptionsUseCase', 'app.diet2.DietSectionLoader')],
    'app.tracking2.GoalDetailViewModel': [('kprop', n, t) for n, t in [
        ('getCatalogGoalAvailabilityUseCase', 'goals.FetchAvailableGoal'), ('getAvailableCatalogGoalUseCase', 'goals.ObserveCatalogGoal'),
        ('getIneligibleCatalogGoalUseCase', 'goals.FetchCatalogGoal'), ('getActiveJoinedGoalByKeyUseCase', 'goals.GoalByKeyFetcher'),
        ('checkInGoalUseCase', 'goals.CheckInGoalUseCase'), ('getJoinedGoalByIdUseCase', 'goals.FetchGoalById'),
        ('joinGoalUseCase', 'goals.JoinGoalUseCase'), ('trackersLastSyncTimeUseCase', 'app.tracker.SelectedTrackersProvider'),
        ('joinedGoalsUseCase', 'app.goals7.JoinedGoalsObservable'), ('quitGoalUseCase', 'goals.GoalStatusChecker'),
        ('checkTrackerConnectionUseCase', 'goals.GoalAllowanceChecker'), ('getGoalCompletionMessageUseCase', 'goals.GoalCompletionMessage'),
        ('setGoalScheduleUseCase', 'goals.SetGoalScheduleUseCase'), ('postMessageSeenUseCase', 'messages.PostMessageSeenUseCase')]],
    'app.goals6.GoalsViewModel': [('kprop', 'getCompletedGoalsUseCase', 'app.goals.completed.CompletedGoalsPrefetch'),
                                  ('kprop', 'uiModelMapper', 'app.goals6.UiModelMapper')],
    'com.ralnoto.tracker.shared.features.welcome.ui.WolWelcomeActivity': [
        ('kprop', 'deleteAccountFragmentDialog', 'app.dialog2.BaseDialogFragment'), ('kprop', 'brandManager', 'theme.ThemeHelper')],
}
RENAME = {  # component method -> name after the mend (callers' form)
    ('app.injection.LegacyInjector', 'app.ixrotia.DevicesFragment'): 'injectDevicesFragment',
    ('app.injection.LegacyInjector', 'app.ixrotia.HuaweiConnectFragment'): 'injectConnectFragment',
    ('app.injection.LegacyInjector', 'com.ralnoto.tracker.legacy.features.registration.NewRegistrationActivity'): 'injectRegistration',
}
JAVA_HELPER_FILES = {}


def superchain(fqn):
    """The project superclasses of a class, nearest first."""
    out = []
    while True:
        p = find_file(fqn)
        if not p:
            return out
        src = Src(p)
        simple = fqn.split('.')[-1]
        if p.endswith('.java'):
            m = re.search(r'class\s+' + simple + r'\b\s*(?:<[^{]*?>)?\s*extends\s+([\w.]+)', src.nc)
        else:
            m = re.search(r'class\s+' + simple + r'\b[^{]*?:\s*([\w.]+)\s*(?:<[^{(]*>)?\s*\(', src.nc, re.S)
        if not m:
            return out
        sup = src.resolve(m.group(1))
        if sup.startswith(('?', 'android', 'java', 'com.google')) or sup in out:
            return out
        out.append(sup)
        fqn = sup


def target_members(target, found, with_supers=True):
    """[(setter-expression-format, key)] for one injection target."""
    if with_supers:
        # Dagger also sets the members of the superclasses, those first; @Inject members of
        # superclasses are already in found
        sup_out = []
        for sup in reversed(superchain(target)):
            sup_out += [x for x in target_members(sup, [], False)
                        if not x[0].startswith('instance.')]
        return sup_out + target_members(target, found, False)
    helpers = [h for h in HELPERS if h['target'] == target or h['target'] == '?' + target.split('.')[-1]]
    tp = find_file(target)
    if tp:  # a setter for a field the screen does not declare belongs to another version
        tsrc = Src(tp).nc
        helpers = [h for h in helpers if re.search(r'\b%s\b' % re.escape(h['field']), tsrc)]
    out = []
    if helpers:
        for h in helpers:
            if h['dep'].startswith('?'):
                continue
            q = MEMBER_QUALIFIER.get((target, h['field']))
            out.append(('%s.%s(instance, %%s);' % (h['helper'], h['method']), (q, h['dep'])))
        names = {h['field'] for h in helpers}
        found = [x for x in found if 'type' in x and x['name'] not in names]
    items = [x for x in found if 'type' in x]
    if not items and not helpers:
        items = [dict(kind=k, name=n, type=t, qualifier=None, owner=target, lateinit=True, mods='') for k, n, t in MANUAL.get(target, [])]
    for x in items:
        q = x.get('qualifier') or MEMBER_QUALIFIER.get((x['owner'], x['name'])) or MEMBER_QUALIFIER.get((target, x['name']))
        cap = x['name'][0].upper() + x['name'][1:]
        if x['kind'] == 'kprop' and x.get('lateinit') and 'private' not in x.get('mods', '') \
                and 'protected' not in x.get('mods', ''):
            out.append(('instance.%s = %%s;' % x['name'], (q, x['type'])))   # a lateinit field is as visible as its setter
        elif x['kind'] == 'kprop':
            out.append(('instance.set%s(%%s);' % cap, (q, x['type'])))
        elif x['kind'] == 'method':
            out.append(('instance.%s(%%s);' % x['name'], (q, x['type'])))
        else:
            owner = x['owner']
            inj = owner + '_MembersInjector'
            JAVA_HELPER_FILES.setdefault(owner, {})[x['name']] = x['type']
            out.append(('%s.inject%s(instance, %%s);' % (inj, cap), (q, x['type'])))
    return out


def emit():
    comp_of = {'app.di4.ActivityComponent': ACT, 'app.injection.LegacyInjector': LEG,
               'app.di2.ActivityInjector': INJ, 'app.points.di.PointsComponent': PTS, 'app.di.DeepLinkComponent': ROOT,
               'factories.ComponentFactory': GLS}
    injects = {c: [] for c in ORDER}
    for c, ms in g['components'].items():
        cc = comp_of[c]
        for m in ms:
            if not m['params'] or 'members' not in m:
                continue
            t = m['params'][0]
            name = RENAME.get((c, t), m['name'] if c in ('app.di2.ActivityInjector', 'app.di.DeepLinkComponent',
                                                          'app.points.di.PointsComponent', 'factories.ComponentFactory') else 'inject')
            code = [(fmt, expr(k, cc)) for fmt, k in target_members(t, m['members'])]
            injects[cc].append((name, t, code))
    global TRACKER
    TRACKER = expr((None, 'app.support.links.SnackbarHelper'), LEG)   # LegacyInjector.getTracker()
    return injects


HEAD = '''package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The implementation of DeepLinkComponent (the application component) and the components it
 * builds, written by hand in the form of Dagger's generated code: the project has no annotation
 * processor. Bindings come from the modules (AppModule, AboutModule, FeatureServiceModule,
 * SectionsModule, app.di.DataSourceModule, CoreModule, app.di4.DataSourceModule, FeatureModule,
 * BrivafenModule, ServiceModule, RepositoryModule and the Points modules) and from the classes
 * built by their constructors; members are set through the field setters that stand next to
 * each screen (MainApplicationInjector, BaseActivityInjector, ...) or through its setters.
 *
 * Scopes: ServiceModule's @Singleton bindings are created once per DaggerAppComponent;
 * RepositoryModule's @ActivityScope bindings once per ActivityInjector. Everything else is
 * unscoped, as the modules declare it, and is created anew on each request.
 *
 * A dependency that no module binds and no class of the tree can build is passed as null and
 * marked UNRESOLVED with its type: the binding is missing from the first commit.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements DeepLinkComponent {
'''


def java_binding_methods(comp, indent):
    out = []
    scoped = []
    for n, v in methods[comp].items():
        jt, body, is_scoped, b = v
        if is_scoped:
            scoped.append((n, jt, body))
            out.append('\n%sprivate %s %s() {\n%s  return %sProvider.get();\n%s}\n' % (indent, jt, n, indent, n, indent))
        else:
            out.append('\n%sprivate %s %s() {\n%s  return %s;\n%s}\n' % (indent, jt, n, indent, body, indent))
    return out, scoped


if __name__ == '__main__':
    injects = emit()
    L = [HEAD]
    mods = sorted({b['module'] for b in bindings.values() if b['kind'] == 'module' and not b.get('companion')})
    root_mods = [m for m in mods if MODULE_HOME.get(m, ROOT) == ROOT]
    for m in root_mods:
        L.append('  private final %s %s;\n' % (m, mfield(m)))
    L.append('\n  private final DaggerAppComponent appComponent = this;\n')
    bm, scoped = java_binding_methods(ROOT, '  ')
    for n, jt, body in scoped:
        L.append('\n  private Provider<%s> %sProvider;\n' % (jt, n))
    L.append('\n  private DaggerAppComponent(%s) {\n' % ', '.join('%s %sParam' % (m, mfield(m)) for m in root_mods))
    for m in root_mods:
        L.append('    this.%s = %sParam;\n' % (mfield(m), mfield(m)))
    L.append('    initialize();\n  }\n\n  public static Builder builder() {\n    return new Builder();\n  }\n\n')
    L.append('  private void initialize() {\n')
    for i, (n, jt, body) in enumerate(scoped):
        L.append('    this.%sProvider = DoubleCheck.provider(new SwitchingProvider<%s>(appComponent, %d));\n' % (n, jt, i))
    L.append('  }\n\n')
    L += ['  ' + x.lstrip() if False else x for x in bm]
    L.append('\n')
    for name, t, code in injects[ROOT]:
        L.append('  @Override\n  public void %s(%s instance) {\n' % (name, t))
        L += ['    ' + (fmt % e) + '\n' for fmt, e in code]
        L.append('  }\n\n')
    L.append('''  @Override
  public app.di4.ActivityComponent.Factory activityComponentBuilder() {
    return new ActivityComponentFactory(appComponent);
  }

  @Override
  public app.points.di.PointsComponent.ComponentFactory pointsComponentBuilder() {
    return new PointsComponentFactory(appComponent);
  }

  @Override
  public factories.ComponentFactory.Factory componentFactoryBuilder() {
    return new GoalsComponentFactory(appComponent);
  }

  @Override
  public app.di2.ActivityInjector.Factory activityInjectorBuilder() {
    return new ActivityInjectorFactory(appComponent);
  }

  public static final class Builder {
''')
    for m in root_mods:
        L.append('    private %s %s;\n' % (m, mfield(m)))
    L.append('\n    private Builder() {\n    }\n\n')
    for m in root_mods:
        f = mfield(m)
        L.append('    public Builder %s(%s %s) {\n      this.%s = Preconditions.checkNotNull(%s);\n      return this;\n    }\n\n' % (
            f, m, f, f, f))
    L.append('    public DeepLinkComponent build() {\n')
    for m in root_mods:
        f = mfield(m)
        if m == 'app.di.AppModule':
            L.append('      Preconditions.checkBuilderRequirement(%s, %s.class);\n' % (f, m))
        else:
            L.append('      if (%s == null) {\n        this.%s = new %s();\n      }\n' % (f, f, m))
    L.append('      return new DaggerAppComponent(%s);\n    }\n  }\n' % ', '.join(mfield(m) for m in root_mods))
    # subcomponents
    SUB = [(ACT, 'app.di4.ActivityComponent', 'ActivityComponentFactory', 'app.di4.ActivityComponent.Factory'),
           (LEG, 'app.injection.LegacyInjector', 'LegacyInjectorFactory', 'app.injection.LegacyInjector.Factory'),
           (INJ, 'app.di2.ActivityInjector', 'ActivityInjectorFactory', 'app.di2.ActivityInjector.Factory'),
           (PTS, 'app.points.di.PointsComponent', 'PointsComponentFactory', 'app.points.di.PointsComponent.ComponentFactory'),
           (GLS, 'factories.ComponentFactory', 'GoalsComponentFactory', 'factories.ComponentFactory.Factory')]
    for impl, iface, fac, faciface in SUB:
        own_mods = [m for m in mods if MODULE_HOME.get(m) == impl]
        L.append('''
  private static final class %s implements %s {
    private final DaggerAppComponent appComponent;

    private %s(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public %s create() {
      return new %s(appComponent%s);
    }
  }
''' % (fac, faciface, fac, iface, impl, ''.join(', new %s()' % m for m in own_mods)))
        bm, scoped = java_binding_methods(impl, '    ')
        L.append('\n  private static final class %s implements %s {\n' % (impl, iface))
        for m in own_mods:
            L.append('    private final %s %s;\n' % (m, mfield(m)))
        L.append('    private final DaggerAppComponent appComponent;\n    private final %s %s = this;\n' % (impl, impl[0].lower() + impl[1:]))
        for n, jt, body in scoped:
            L.append('    private Provider<%s> %sProvider;\n' % (jt, n))
        L.append('\n    private %s(DaggerAppComponent appComponent%s) {\n      this.appComponent = appComponent;\n' % (
            impl, ''.join(', %s %sParam' % (m, mfield(m)) for m in own_mods)))
        for m in own_mods:
            L.append('      this.%s = %sParam;\n' % (mfield(m), mfield(m)))
        for i, (n, jt, body) in enumerate(scoped):
            L.append('      this.%sProvider = DoubleCheck.provider(new Provider<%s>() {\n        @Override\n        public %s get() {\n          return %s;\n        }\n      });\n' % (n, jt, jt, body))
        L.append('    }\n\n')
        L += bm
        if impl == ACT:
            L.append('''
    @Override
    public app.injection.LegacyInjector.Factory getComponentBuilderFactory() {
      return new LegacyInjectorFactory(appComponent);
    }
''')
        if impl == LEG:
            L.append('''
    @Override
    public app.support.links.SnackbarHelper getTracker() {
      return %s;
    }
''' % TRACKER)
        for name, t, code in injects[impl]:
            L.append('\n    @Override\n    public void %s(%s instance) {\n' % (name, t))
            L += ['      ' + (fmt % e) + '\n' for fmt, e in code]
            L.append('    }\n')
        L.append('  }\n')
    # root switching provider
    bm, scoped = java_binding_methods(ROOT, '  ')
    L.append('''
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerAppComponent appComponent;

    private final int id;

    SwitchingProvider(DaggerAppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @Override
    public T get() {
      switch (id) {
''')
    for i, (n, jt, body) in enumerate(scoped):
        b2 = re.sub(r'(?<![\w.])(\w+)\(\)', r'appComponent.\1()', body)
        b2 = re.sub(r'(?<![\w.])(%s)\.' % '|'.join(mfield(m) for m in root_mods), r'appComponent.\1.', b2)
        L.append('        case %d:\n          return (T) %s;\n\n' % (i, b2))
    L.append('        default:\n          throw new AssertionError(id);\n      }\n    }\n  }\n}\n')
    for owner, fields in JAVA_HELPER_FILES.items():
        pkg, simple = owner.rsplit('.', 1)
        J = ['package %s;\n\n' % pkg,
             '/**\n * Sets the package-private injected fields of %s; written in the form of Dagger\'s\n' % simple,
             ' * generated members injector and called by app.di.DaggerAppComponent.\n */\n',
             'public final class %s_MembersInjector {\n' % simple,
             '  private %s_MembersInjector() {\n  }\n' % simple]
        for f, t in fields.items():
            J.append('\n  public static void inject%s(%s instance, %s %s) {\n    instance.%s = %s;\n  }\n' % (
                f[0].upper() + f[1:], simple, jtype(t), f, f, f))
        J.append('}\n')
        open('src/pending/java/%s/%s_MembersInjector.java' % (pkg.replace('.', '/'), simple), 'w').write(''.join(J))
    src = ''.join(L)
    open('src/pending/java/app/di/DaggerAppComponent.java', 'w').write(src)
    json.dump(dict(java_helpers=JAVA_HELPER_FILES, unresolved=[list(k) + [v] for k, v in unresolved.items()]),
              sys.stdout, indent=1)
